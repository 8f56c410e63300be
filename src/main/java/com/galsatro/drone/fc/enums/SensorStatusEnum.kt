package com.galsatro.drone.fc.enums

/**
 * UNKNOWN sits beside the two known states, calibrated and needing calibration.
 */
enum class SensorStatusEnum {
    /**
     * this sensor already calibrated
     */
    STATE_CALIBRATED,

    /**
     * this sensor need calibration
     */
    STATE_UNCALIBRATION,

    /**
     * unknown state
     */
    UNKNOWN
}
