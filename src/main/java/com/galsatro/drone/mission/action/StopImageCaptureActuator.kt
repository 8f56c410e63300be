package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Designates the drone to stop image capture
 */
class StopImageCaptureActuator : WaypointActuator() {
    /**
     * Fixed to STOP_IMAGE_CAPTURE; this actuator carries no parameters.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.STOP_IMAGE_CAPTURE
}
