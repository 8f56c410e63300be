package com.galsatro.drone.fc.enums

/**
 * eg: CALIBRATING,FRONT,BACK means need drone to the front, back to calibrated
 * when finished one step, will return once and go to next step
 */
enum class CompassDirection {
    /**
     * UNKNOWN is the starting direction in calibration events until a side is set.
     */
    FRONT, BACK, UP, DOWN, LEFT, RIGHT, UNKNOWN
}
