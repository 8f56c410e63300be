/*
 * Packs the GET_PCB_TEMP request as the fixed payload 1 then 0. It has no settable fields and an
 * empty unpack, so it is only sent.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraPCBTemp : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.GET_PCB_TEMP


    override fun unpack(packet: G48TPayload?) {

    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        packet.payload?.putByte(1)
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }

}
