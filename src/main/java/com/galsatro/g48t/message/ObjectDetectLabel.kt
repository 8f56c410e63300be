/*
 * Builds a fixed two-byte object-detection label command with no settable fields; unpack ignores
 * its input.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class ObjectDetectLabel : G48TMessage() {

    override var msgid = G48TMessageId.OBJECT_DETECT_LABEL

    override fun unpack(payload: G48TPayload?) {
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)

        // The payload is always 1 followed by 0, so every packet from this class carries the same
        // bytes.
        packet.payload?.putByte(1)
        packet.payload?.putByte(0)

        return packet
    }

    override fun toString(): String {
        return getTAG() + ": message:" + msgid
    }

    override fun name(): String {
        return getTAG()
    }


}
