/*
 * Packs the SET_PREVIEW_BITRATE command. It translates the chosen BitRateLevel into a one-byte
 * code followed by a zero byte. unpack is empty.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.BitRateLevel
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraPreviewBitrateMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.SET_PREVIEW_BITRATE

    var bitrateType = BitRateLevel.BITRATE_2_M

    override fun unpack(packet: G48TPayload?) {

    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // Codes rise with bitrate from 1 to 6, with 1.5 M placed at 2 between 1 M and 2 M. Any
        // level not listed falls back to 3, the same code as the BITRATE_2_M default.
        packet.payload?.putByte(
            when(bitrateType){
            BitRateLevel.BITRATE_1_M-> 1
            BitRateLevel.BITRATE_2_M-> 3
            BitRateLevel.BITRATE_4_M-> 4
            BitRateLevel.BITRATE_8_M-> 5
            BitRateLevel.BITRATE_12_M-> 6
            BitRateLevel.BITRATE_1_5_M->2
            else-> 3
        }.toByte())
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }
}
