/*
 * Gives each waypoint kind a fixed integer code from 0 to 14, in declaration order.
 */
package com.galsatro.drone.mission.enums

/**
 * It allows you to determine the waypoint type.
 */
enum class WaypointType(var value: Int) {
    LAUNCH(0),
    WAYPOINT(1),
    LOITER_ALT(2),
    RETURN_TO_LAUNCH(3),
    LAND(4),
    TAKEOFF(5),
    VTOL_TAKEOFF(6),
    VTOL_LAND(7),
    CENTER_POINT(8),
    START_CAPTURE(9),
    STOP_CAPTURE(10),
    /**
     * These kinds share names with ActuatorType constants but carry their own codes; for example,
     * THROW_SINGLE is 13 here and ordinal 7 there.
     */
    SET_CAM_TRIG_DIST(11),
    SET_CAM_TRIG_INTERVAL(12),
    THROW_SINGLE(13),
    THROW_ALL(14);

}
