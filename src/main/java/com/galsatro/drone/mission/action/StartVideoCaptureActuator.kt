package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Designates the drone to start video capture
 */
class StartVideoCaptureActuator : WaypointActuator() {

    /** The video stream index */
    var streamIndex = 1

    /** The video status broadcast interval */
    var statusFrequency = 0

    /**
     * Fixed to START_VIDEO_CAPTURE; defaults select stream 1 with statusFrequency 0.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.START_VIDEO_CAPTURE
}
