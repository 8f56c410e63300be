/*
 * The type dialogs send code 2 for MappingStrip, whose ordinal is 3.
 */
package com.galsatro.mission.enums

enum class MissionType {
    Waypoint,
    Mapping2D,
    Mapping3D,
    MappingStrip
}
