/*
 * Maps integer fix codes to GPS fix types, and find returns UNKNOWN (-1) when no code matches.
 */
package com.galsatro.drone.fc.enums

enum class GPSFixType(val value: Int) {
    NO_GPS(0),

    NO_FIX(1),

    LOCK_2D(2),

    LOCK_3D(3),

    D_GPS(4),

    RTK_FLOAT(5),

    RTK_FIXED(6),

    STATIC_FIXED(7),

    PPP_3D(8),

    UNKNOWN(-1);

    companion object {
        /**
         * Cached once, so find does not copy a new array from values() on each call.
         */
        @JvmStatic
        val values = values()
        /**
         * For example, find(6) gives RTK_FIXED and find(9) gives UNKNOWN.
         */
        @JvmStatic
        fun find(value: Int): GPSFixType = values.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
