/*
 * Builds the visible-camera zoom command: the zoom direction's value as one byte, then a zero
 * byte. unpack reads nothing, so the class serves only outgoing requests.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.ZoomType

class VisibleZoomMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.VISIBLE_ZOOM
    var zoomType: ZoomType = ZoomType.ZOOM_IN
    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        // Only the low 8 bits of zoomType.value are sent.
        packet.payload?.putByte(zoomType.value.toByte())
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
