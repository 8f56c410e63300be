/*
 * Maps bit-rate labels such as "4M" to enum constants, with UNKNOWN covering any label the table
 * lacks.
 */
package com.galsatro.drone.camera.enums

enum class BitRateLevel(val value: String) {
    BITRATE_1_M ("1M"),
    BITRATE_1_5_M("1.5M"),
    BITRATE_2_M("2M"),
    BITRATE_3_M("3M"),
    BITRATE_4_M("4M"),
    BITRATE_5_M("5M"),
    BITRATE_6_M("6M"),
    BITRATE_7_M("7M"),
    BITRATE_8_M("8M"),
    BITRATE_9_M("9M"),
    BITRATE_10_M("10M"),
    BITRATE_11_M("11M"),
    BITRATE_12_M("12M"),
    UNKNOWN("UNKNOWN");
    companion object{
        @JvmStatic val values = values()
        @JvmStatic fun find(value:String): BitRateLevel {
            // Exact, case-sensitive match: find("1.5M") gives BITRATE_1_5_M, but "1.5m" gives
            // UNKNOWN.
            return values.firstOrNull { it.value == value} ?: UNKNOWN
        }
    }
}
