/*
 * Maps each command set to the byte value it has on the wire, with lookups by enum position or by
 * byte that fall back to UNKNOWN when nothing matches.
 */
package com.galsatro.camera_track.protocol

enum class CmdSetType(val value: Byte) {
    Common(0x00),
    Gimbal(0x01),
    FlightControl(0x02),
    Thermal(0x03),
    Laser(0x04),
    Track(0x05),
    UNKNOWN(0x63.toByte());

    companion object {
        @JvmStatic
        val values = CmdSetType.values()

        @JvmStatic
        fun find(ordinal: Int): CmdSetType {
            for (type in values) {
                if (type.ordinal == ordinal) {
                    return type
                }
            }
            return UNKNOWN
        }

        @JvmStatic
        fun find(value: Byte): CmdSetType {
            for (type in values) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
