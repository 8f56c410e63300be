/*
 * Two-value choice between automatic and manual band selection.
 */
package com.galsatro.drone.rc.enums

enum class BandSelectionMode {
    AUTO,
    MANUAL;
}
