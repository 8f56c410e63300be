/*
 * Builds a four-byte outgoing thermal merge command: an enable flag (1 or 0), the visible weight,
 * the thermal weight and a zero byte; incoming payloads are ignored.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraThermalMergeBeanMessage:G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_MERGE

    var enable:Boolean=true
    /**
     * The defaults 8 and 2 are sent unless changed, and each weight goes out as its low 8 bits, so
     * 260 becomes 4.
     */
    var visibleWeight:Int=8
    var thermalWeight:Int=2

    override fun pack(): G48TPacket? {
        val packet = G48TPacket(4)
        packet.msgId = msgid
        packet.payload?.putByte(if (true == enable) 1.toByte() else 0.toByte())
        packet.payload?.putByte(visibleWeight.toByte())
        packet.payload?.putByte(thermalWeight.toByte())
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
