/*
 * Two-value choice between automatic and manual channel selection.
 */
package com.galsatro.drone.rc.enums

enum class ChannelSelectionMode {
    AUTO,
    MANUAL;
}
