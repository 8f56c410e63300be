package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Designates the drone to start image capture
 */
class StartImageCaptureActuator : WaypointActuator() {

    /** The interval in seconds between consequent triggers, 0 means not repeating */
    var interval = 0

    /** Total number of images to trigger, 1 means one time only, 0 means unlimited */
    var totalImages = 1

    /** The current count of images being triggered */
    var sequenceNumber = 0

    /**
     * Fixed to START_IMAGE_CAPTURE; the defaults describe one non-repeating shot (interval 0,
     * totalImages 1).
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.START_IMAGE_CAPTURE
}
