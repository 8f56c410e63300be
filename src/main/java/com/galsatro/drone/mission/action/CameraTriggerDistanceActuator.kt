package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Schedules the camera to trigger each time the drone advances a certain distance
 */
class CameraTriggerDistanceActuator : WaypointActuator() {
    /**
     * Set the distance between images
     */
    var distance = 25f

    /**
     * Whether or not the drone is allowed to trigger the camera based on distance traveled,
     * if this is set to false, the distance will also be set to zero
     */
    var enable = false
        set(value) {
            field = value

            // Disabling overwrites distance with 0, and enabling never restores it, so a distance
            // set before enable = false is lost.
            if (!value) {
                // unset distance
                distance = 0f
            }
        }

    override val actuatorType: ActuatorType
        get() = ActuatorType.SET_CAM_TRIG_DIST
}
