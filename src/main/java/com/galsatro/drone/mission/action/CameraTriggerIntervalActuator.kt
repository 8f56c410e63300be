package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Schedules the camera to trigger each time a certain time interval has passed
 */
class CameraTriggerIntervalActuator : WaypointActuator() {
    /**
     * Set the time between images
     */
    var time = 2000f

    /**
     * Whether or not the drone is allowed to trigger the camera based on time interval,
     * if this is set to false, the time value will also be set to zero
     */
    var enable = false
        set(value) {
            field = value

            // Disabling overwrites time with 0, and enabling never restores it, so a time set
            // before enable = false is lost.
            if (!value) {
                // unset time
                time = 0f
            }
        }

    override val actuatorType: ActuatorType
        get() = ActuatorType.SET_CAM_TRIG_INTERVAL
}
