/*
 * Editing-cycle states plus an UNKNOWN fallback, with ordinals in declaration order.
 */
package com.galsatro.mission.enums

enum class MissionEditState {
    Preview,
    Editing,
    Executing,
    UNKNOWN
}
