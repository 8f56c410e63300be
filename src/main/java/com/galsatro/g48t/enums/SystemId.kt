/*
 * Maps integer or byte codes to the system a message belongs to.
 */
package com.galsatro.g48t.enums

enum class SystemId(val value: Int) {
    APP(1),
    FC(2),
    GIMBAL(3),
    CAMERA(4),
    UNKNOWN(255);

    companion object {
        @JvmStatic
        val values: Array<SystemId> = values()

        @JvmStatic
        fun find(value: Int): SystemId {
            return values.find { it.value == value } ?: UNKNOWN
        }

        /**
         * Reads the byte as unsigned, so byte -1 becomes 255 and maps to UNKNOWN.
         */
        @JvmStatic
        fun find(value: Byte): SystemId = find(value.toInt() and 0xff)
    }
}
