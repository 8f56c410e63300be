package com.galbedex.rcsdk.common.payload

/**
 * Thermal colour palette; value is the two-digit code the camera uses.
 */
enum class ThermalPalette(val value: String) {
    WHITE_HOT("00"), BLACK_HOT("01"), IRON_RED("02"), RAINBOW("03"), LAVA("04"), ARCTIC("05"), UNKNOWN("");

    companion object {
        @JvmStatic
        fun find(value: String?): ThermalPalette = values().firstOrNull { it != UNKNOWN && it.value.equals(value, true) } ?: UNKNOWN
    }
}
