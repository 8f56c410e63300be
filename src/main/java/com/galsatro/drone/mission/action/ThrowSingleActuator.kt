package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Causes the drone to throw a single payload
 */
class ThrowSingleActuator : WaypointActuator() {
    /**
     * Fixed to THROW_SINGLE; no field chooses which payload is thrown.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.THROW_SINGLE
}
