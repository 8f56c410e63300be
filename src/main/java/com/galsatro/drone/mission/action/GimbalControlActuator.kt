package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Sets the camera gimbal to a preset position
 */
class GimbalControlActuator : WaypointActuator() {

    /** The camera yaw in degrees (typically in World Magnetic North Frame) */
    var yaw = 0

    /** The camera roll in degrees (Right (Clockwise) is positive) */
    var roll = 0

    /** The camera pitch in degrees (Typically facing down is negative) */
    var pitch = 0

    /**
     * Fixed to GIMBAL_CONTROL; the angles are Ints, so only whole degrees can be held.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.GIMBAL_CONTROL
}
