package com.galsatro.drone.fc.enums

/**
 * TIMEOUT and FAILED both call for a retry; UNKNOWN_ERROR is an error report, while UNKNOWN is the
 * starting value.
 */
enum class CalibrationStatus {
    /**
     * start calibrating
     */
    START,

    /**
     * calibration timeout, should try again
     */
    TIMEOUT,

    /**
     * is calibrating
     */
    CALIBRATING,

    /**
     * calibration failed, should try again
     */
    FAILED,

    /**
     * calibration success
     */
    SUCCEEDED,

    /**
     * calibration unknown state error
     */
    UNKNOWN_ERROR,

    /**
     * unknown
     */
    UNKNOWN
}
