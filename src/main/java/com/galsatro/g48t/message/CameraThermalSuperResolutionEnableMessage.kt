/*
 * Builds the two-byte command that switches thermal super resolution on or off. Set enable before
 * calling pack, because pack reads it when it builds the packet.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraThermalSuperResolutionEnableMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_SUPER_RESOLUTION_ENABLE
    var enable : Boolean = false
    override fun pack(): G48TPacket {
        val data = G48TPacket(2)
        data.msgId = msgid

        val payload = data.payload
        // The first byte is 1 or 0 from enable, and the second byte is always 0.
        payload?.putByte(if (enable) 1.toByte() else 0.toByte())
        payload?.putByte(0.toByte())
        return data
    }

    /**
     * Left empty because this message is only sent.
     */
    override fun unpack(payload: G48TPayload?) {
    }

    override fun name(): String {
        return TAG
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }
}
