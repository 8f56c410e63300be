/*
 * Sixteen remote-controller channels keyed by zero-based index, plus UNKNOWN at index 16.
 */
package com.galsatro.drone.rc.enums

enum class RCChannel(val index: Int) {
    CHANNEL1(0),
    CHANNEL2(1),
    CHANNEL3(2),
    CHANNEL4(3),
    CHANNEL5(4),
    CHANNEL6(5),
    CHANNEL7(6),
    CHANNEL8(7),
    CHANNEL9(8),
    CHANNEL10(9),
    CHANNEL11(10),
    CHANNEL12(11),
    CHANNEL13(12),
    CHANNEL14(13),
    CHANNEL15(14),
    CHANNEL16(15),
    UNKNOWN(16);

    companion object {
        @JvmStatic
        val values = RCChannel.values()

        @JvmStatic
        fun find(index: Int): RCChannel {
            // Any index without a match, such as -1 or 20, maps to UNKNOWN, and find(16) also
            // returns UNKNOWN.
            return values.find { it.index == index } ?: UNKNOWN
        }
    }
}
