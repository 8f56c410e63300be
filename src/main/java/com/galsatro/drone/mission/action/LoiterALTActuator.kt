package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.XTrackType

/**
 * Circles the waypoint while climbing or descending to a height (MAV_CMD_NAV_LOITER_TO_ALT)
 */
class LoiterALTActuator : WaypointActuator() {

    /** the height to reach, in metres */
    var height = 0f

    /** the radius to circle around the set location */
    var radius = 50f

    /** how the drone tracks its path around the waypoint's location */
    var xTrackType = XTrackType.Tangent

    override val actuatorType: ActuatorType
        get() = ActuatorType.LOITER_ALT
}
