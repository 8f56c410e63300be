/*
 * Builds a three-byte outgoing thermal noise reduction command: an enable flag (1 or 0), the
 * reduction level and a zero byte; incoming payloads are ignored.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraThermalNoiseReMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_SET_NOISE_REDUCTION

    var enable:Boolean=false
    var noiseReduction:Int=0

    override fun pack(): G48TPacket? {
        val packet = G48TPacket(3)
        packet.msgId = msgid
        packet.payload?.putByte(if (true == enable) 1.toByte() else 0.toByte())
        // The level goes out as its low 8 bits, so values above 255 wrap; for example, 258 becomes
        // 2.
        packet.payload?.putByte(noiseReduction.toByte())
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
