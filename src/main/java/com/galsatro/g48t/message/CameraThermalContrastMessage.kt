/*
 * Builds a two-byte outgoing command that sets thermal contrast: the value byte, then a zero byte;
 * incoming payloads are ignored, and toString and name use TAG.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraThermalContrastMessage: G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_SET_CONTRAST

    var contrast:Int=0

    override fun pack(): G48TPacket? {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // toByte keeps only the low 8 bits, so a contrast of 257 is sent as 1.
        packet.payload?.putByte(contrast.toByte())
        packet.payload?.putByte(0.toByte())
        return packet
    }

    override fun unpack(payload: G48TPayload?) {
        //do nothing
    }

    override fun toString(): String {
        return TAG + ": message:" + msgid
    }

    override fun name(): String {
        return TAG
    }

}
