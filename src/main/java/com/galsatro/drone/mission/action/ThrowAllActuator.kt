package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Causes the drone to throw all payloads
 */
class ThrowAllActuator : WaypointActuator() {
    /**
     * Fixed to THROW_ALL; this actuator carries no parameters.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.THROW_ALL
}
