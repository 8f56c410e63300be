package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.XTrackType

/**
 * Causes the drone to loiter around the set position
 */
class LoiterActuator : WaypointActuator() {

    /** the radius to circle around the set location */
    var radius = 50f

    /** how the drone tracks its path around the waypoint's location */
    var xTrackType = XTrackType.Tangent

    /**
     * Fixed to LOITER; defaults give a 50 radius with Tangent tracking.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.LOITER
}
