/*
 * Builds the visible-camera zoom-rate command: a zero byte, then the rate in tenths as an unsigned
 * short. unpack reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class VisibleZoomRateMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.VISIBLE_ZOOM_RATE
    var zoomRate: Float = 1f
    override fun pack(): G48TPacket {
        val packet = G48TPacket(3)
        packet.setMsgId(msgid)
        packet.payload?.putByte(0)
        // toInt truncates toward zero: 2.5 becomes 25, while 1.25 gives 12.5 and is sent as 12.
        packet.payload?.putUnsignedShort((zoomRate * 10).toInt())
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
