package com.galsatro.drone.fc.enums

/**
 * Entries carry no explicit code, so each ordinal follows declaration order, and inserting an
 * entry shifts every ordinal after it.
 */
enum class FlightControllerMessageType {
    GEOFENCE_VIOLATION,

    UNKNOWN_DRONE_POSITION,

    LOW_BATTERY_RETURN,

    GPS_SIGNAL_WEAK,

    AIR_SPEED_EXCEPTION,

    COMPASS_EXCEPTION,

    GYRO_EXCEPTION,

    ACCEL_EXCEPTION,

    UNKNOWN_HOME,

    LOW_BATTERY_REJECT_ARM,

    SERIOUS_BATTERY_LAND,

    REJECT_AUTO_RTL,

    REJECT_ALTITUDE_CONTROL,

    REJECT_POSITION_CONTROL,

    ALL_DATA_LINKS_LOST,

    TRANSITION_TIMEOUT,

    DANGEROUS_ATTITUDE,

    ACCEL_ERROR_NEED_REBOOT,

    COMPASS_ERROR_NEED_REBOOT,

    NEED_REBOOT,

    SDCARD_EXCEPTION,

    COMPASS_INCONSISTENT,

    // when drone motor unlock and arm will show error to tell operate
    ATTITUDE_ANGLE_TOO_LARGE,

    // it means drone still connected with USB,
    // when trying to start motor will show this message
    USB_CONNECTION,

    // some module check failed, pre flight check failed
    PREFLIGHT_CHECKED_FAILED,

    // drone kill Switch currently engaged,
    // then when will trying to start motor will show this message
    KILL_SWITCH_ENGAGED,

    // drone return to home switch currently engaged,
    // then when will trying to start motor will show this message
    RTL_SWITCH_ENGAGED,

    // then when will trying to start motor will show this message
    STRONG_MAGNETIC_INTERFERENCE,

    /**
     * UNKNOWN is kept last, after all the named message kinds.
     */
    UNKNOWN
}
