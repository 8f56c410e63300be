package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.XTrackType

/**
 * Circles the waypoint for a time (MAV_CMD_NAV_LOITER_TIME)
 */
class LoiterTimeActuator : WaypointActuator() {

    /** the loiter time, in milliseconds */
    var time = 0

    /** the height to circle at, in metres */
    var height = 0f

    /** the radius to circle around the set location */
    var radius = 50f

    /** how the drone tracks its path around the waypoint's location */
    var xTrackType = XTrackType.Tangent

    override val actuatorType: ActuatorType
        get() = ActuatorType.LOITER_TIME
}
