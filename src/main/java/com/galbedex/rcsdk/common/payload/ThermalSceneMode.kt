package com.galbedex.rcsdk.common.payload

/**
 * Thermal scene mode; value is the two-digit code the camera uses.
 */
enum class ThermalSceneMode(val value: String) {
    NORMAL("00"), HIGH_CONTRAST("01"), LOW_CONTRAST("02"), UNKNOWN("");

    companion object {
        @JvmStatic
        fun find(value: String?): ThermalSceneMode = values().firstOrNull { it != UNKNOWN && it.value.equals(value, true) } ?: UNKNOWN
    }
}
