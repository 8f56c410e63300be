/*
 * Lists the marker kinds, and the declaration order fixes each ordinal.
 */
package com.galsatro.mission.enums

enum class MarkerType {
    Waypoint,
    LoiterWaypoint,
    CenterPoint,
    Vertex,
    LauncherPoint,
    NodePoint
}
