package com.galsatro.drone.fc.enums

/**
 * Each side count has a fixed code, and find() matches on that code.
 */
enum class MagCalibrationSide(val value: Int) {
    // Fly forward, hover for a bit , fly backwards and hover again
    // Fly in a circle at moderate speed and hover for a bit
    // Fly in a circle at full speed and hover for a bit
    TWO_SIDE(0x22),

    /*
     * Calibrate 3 sides - level, on its right side, and nose down
     * Rotate the drone through all three axes, hold for two seconds on each side
     * Hold the drone level, and rotate 360 degrees (yaw) at least once
     */
    THREE_SIDE(0x26),

    /*
     * Calibrate 6 sides - level, on nose, on tail, on left side, on right side and nose down
     * Rotate through all three axes, hold for 2 seconds on each side
     */
    SIX_SIDE(0x3F),

    UNKNOWN(0x00);

    companion object {
        @JvmStatic
        val values = MagCalibrationSide.values()
        /**
         * Unmatched codes fall back to THREE_SIDE, not UNKNOWN: find(0x10) returns THREE_SIDE,
         * while find(0x00) returns UNKNOWN.
         */
        @JvmStatic
        fun find(value: Int): MagCalibrationSide = values.firstOrNull { it.value == value } ?: THREE_SIDE
    }
}
