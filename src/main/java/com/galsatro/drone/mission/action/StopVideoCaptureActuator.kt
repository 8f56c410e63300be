package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Designates the drone to stop video capture
 */
class StopVideoCaptureActuator : WaypointActuator() {
    /** The video stream index */
    var streamIndex = 1

    /**
     * Fixed to STOP_VIDEO_CAPTURE; only the stream index is carried.
     */
    override val actuatorType: ActuatorType
        get() = ActuatorType.STOP_VIDEO_CAPTURE
}
