/*
 * Command-set codes that encodePacket writes into byte 9 of a GimbalPacket.
 */
package com.galsatro.camera_track.protocol.gimbal

enum class CmdSet(val value: Int) {
    COMMON(0x00),
    GIMBAL(0x01),
    FLIGHT(0x02),
}
