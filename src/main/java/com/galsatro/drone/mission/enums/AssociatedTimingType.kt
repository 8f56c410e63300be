/*
 * Lists three relative timings (before, simultaneously, after) plus UNKNOWN.
 */
package com.galsatro.drone.mission.enums

enum class AssociatedTimingType {
    Before,
    Simultaneously,
    After,
    UNKNOWN
}
