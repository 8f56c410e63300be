/*
 * Lists the kinds a WaypointMarker can take; a new WaypointMarker starts as Waypoint.
 */
package cn.nordaza.mission_map.enums

enum class WaypointMarkerType {
    Waypoint,
    Launcher,
    Loiter,
    ThrowSingle,
    ThrowAll,
    Node
}
