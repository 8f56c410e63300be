/*
 * Maps integer system status codes 1 to 8 to named states, with 0 reserved for UNKNOWN.
 */
package com.galsatro.drone.fc.enums

enum class SystemStatus(val value: Int) {
    BOOT(0x01),
    CALIBRATING(0x02),
    STANDBY(0x03),
    ACTIVE(0x04),
    CRITICAL(0x05),
    EMERGENCY(0x06),
    POWER_OFF(0x07),
    FLIGHT_TERMINATION(0x08),
    UNKNOWN(0x00);

    companion object {
        @JvmStatic
        val values = SystemStatus.values()
        /**
         * Any code outside the table, such as 9, returns UNKNOWN, and find(0) also returns
         * UNKNOWN.
         */
        @JvmStatic
        fun find(value: Int): SystemStatus = values.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
