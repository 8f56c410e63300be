/*
 * Maps the integer codes 0 to 2 to RC input modes.
 */
package com.galsatro.drone.fc.enums

enum class RCInputMode(val value: Int) {
    RC_TRANSMITTER(0),
    JOYSTICK_AND_NO_RC_CHECK(1),
    VIRTUAL_RC_BY_JOYSTICK(2);

    companion object {
        @JvmStatic
        val values = values()
        /**
         * Unmatched codes fall back to RC_TRANSMITTER rather than failing, so find(5) returns
         * RC_TRANSMITTER.
         */
        @JvmStatic
        fun find(value: Int): RCInputMode = values.firstOrNull { it.value == value } ?: RC_TRANSMITTER
    }
}
