package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Sets the drone to hover
 */
class HoverActuator : WaypointActuator() {

    /**
     * Set the time for the drone to hover, in milliseconds
     */
    var hoverTime = 5_000

    /**
     * Fixed to HOVER; the default hoverTime of 5_000 ms is five seconds.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.HOVER
}
