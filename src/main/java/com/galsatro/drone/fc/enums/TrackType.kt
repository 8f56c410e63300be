/*
 * Track type codes GPS (1) and NO_GPS (2), and find maps any other integer to UNKNOWN (99).
 */
package com.galsatro.drone.fc.enums

enum class TrackType(val value: Int) {
    GPS(1),
    NO_GPS(2),
    UNKNOWN(99);

    companion object {
        @JvmStatic
        val values = TrackType.values()
        @JvmStatic
        fun find(value: Int): TrackType = values.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
