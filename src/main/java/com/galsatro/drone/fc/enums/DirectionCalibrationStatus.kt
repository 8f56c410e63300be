package com.galsatro.drone.fc.enums

/**
 * every direction when mag0 and mag1 both calibrated
 */
enum class DirectionCalibrationStatus {
    /**
     * now drone is suitable for this side
     */
    DIRECTION_READY,

    /**
     * finish this side calibration, will go to next side
     */
    SINGLE_DIRECTION_FINISH,
    /**
     * UNKNOWN is the starting status in calibration events until a side is set.
     */
    UNKNOWN
}
