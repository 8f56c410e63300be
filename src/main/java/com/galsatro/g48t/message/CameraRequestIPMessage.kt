/*
 * Builds the outgoing request for the camera's IP settings; it has no fields and unpack decodes
 * nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRequestIPMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.REQUEST_IP

    /**
     * The payload is the fixed bytes 1 then 0. If the packet's payload is null, nothing is
     * written.
     */
    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        packet.payload?.putByte(1.toByte())
        packet.payload?.putByte(0.toByte())
        return packet
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }

    override fun name(): String {
        return TAG
    }


}
