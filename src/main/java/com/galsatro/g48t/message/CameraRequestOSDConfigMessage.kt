/*
 * Builds the outgoing request for the camera's OSD configuration; unpack decodes nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRequestOSDConfigMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.REQUEST_OSD_CONFIG

    override fun unpack(payload: G48TPayload?) {
    }

    /**
     * Writes the fixed bytes 1 then 0 under this message's id. A null payload skips both writes.
     */
    override fun pack(): G48TPacket {
        val packet = G48TPacket(8)
        packet.msgId = msgid
        packet.payload?.putByte(1.toByte())
        packet.payload?.putByte(0.toByte())
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }

    override fun name(): String {
        return TAG
    }


}
