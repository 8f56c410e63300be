/*
 * Builds a two-byte record-resolution command: a 0x00 byte followed by a code chosen from
 * resolution, which defaults to RESOLUTION_4K_30; nothing is parsed from input.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

/**
 * 录像分辨率
 */
class RecordResolutionMessage : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.RECORD_RESOLUTION

    var resolution = ResolutionType.RESOLUTION_4K_30

    override fun unpack(payload: G48TPayload?) {

    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)

        packet.payload?.putByte(0x00)
        // RESOLUTION_1080P_30 sends 0x08 and RESOLUTION_4K_30 sends 0x26, while every other
        // ResolutionType value shares 0x36, so those values cannot be told apart on the wire.
        when(resolution){
            ResolutionType.RESOLUTION_1080P_30 -> packet.payload?.putByte(0x08)
            ResolutionType.RESOLUTION_4K_30 -> packet.payload?.putByte(0x26)
            else -> packet.payload?.putByte(0x36)
        }

        return packet
    }

    override fun toString(): String {
        return getTAG() + ": message:" + msgid + " "
    }

    override fun name(): String {
        return getTAG()
    }
}
