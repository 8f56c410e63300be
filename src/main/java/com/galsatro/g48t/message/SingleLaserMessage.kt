/*
 * Builds the outgoing laser on/off command: pack writes 1 when enable is true, else 0, then a zero
 * byte, into a fresh packet stamped with the SINGLE_LASER id. unpack reads nothing, so the class
 * only serves outgoing requests.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class SingleLaserMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.SINGLE_LASER
    var enable = false

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        if (enable) {
            packet.payload?.putByte(1)
        } else {
            packet.payload?.putByte(0)
        }
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid} "
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun name(): String {
        return TAG;
    }
}
