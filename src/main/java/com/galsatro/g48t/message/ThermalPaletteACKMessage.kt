/*
 * Builds a message whose payload is a single zero byte, whatever ack holds. unpack leaves the
 * fields untouched.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class ThermalPaletteACKMessage : G48TMessage() {
    /**
     * The packet header carries this SET_CAMERA_MODE_ACK id through setMsgId in pack.
     */
    override var msgid: G48TMessageId = G48TMessageId.SET_CAMERA_MODE_ACK
    var ack = 0

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid}"
    }  override fun unpack(payload: G48TPayload?) {
    }

    override fun name(): String {
        return TAG;
    }
}
