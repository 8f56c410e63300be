/*
 * Builds the thermal zoom-rate command: the rate as one byte followed by a zero byte. unpack reads
 * nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class ThermalZoomRateMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_ZOOM_RATE
    var zoomRate = 1

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        // toByte keeps only the low 8 bits, so a rate of 300 is sent as 44 and 200 becomes -56.
        packet.payload?.putByte(zoomRate.toByte())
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
