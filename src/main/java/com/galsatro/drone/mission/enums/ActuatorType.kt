/*
 * Enumerates actuator and camera commands and resolves an ordinal or a name back to a constant,
 * returning UNKNOWN for anything that doesn't match.
 */
package com.galsatro.drone.mission.enums

enum class ActuatorType {
    SET_CAM_TRIG_DIST,
    SET_CAM_TRIG_INTERVAL,
    START_IMAGE_CAPTURE,
    STOP_IMAGE_CAPTURE,
    START_VIDEO_CAPTURE,
    STOP_VIDEO_CAPTURE,
    THROW_ALL,
    THROW_SINGLE,
    HOVER,
    LOITER,
    LOITER_ALT,
    LOITER_TIME,
    GIMBAL_CONTROL,
    UNKNOWN;
    
    companion object {
        /**
         * Cached once, because each call to values() builds a new array.
         */
        @JvmStatic
        val values = values()

        /**
         * Ordinals outside 0 to 12, such as -1 or 99, give UNKNOWN.
         */
        @JvmStatic
        fun find(ordinal: Int): ActuatorType {
            for (type in values) {
                if (type.ordinal == ordinal) {
                    return type
                }
            }
            return UNKNOWN
        }

        /**
         * Matches the exact constant name, so "HOVER" gives HOVER but "hover" gives UNKNOWN.
         */
        @JvmStatic
        fun find(value: String): ActuatorType {
            for (type in values) {
                if (type.toString() == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
