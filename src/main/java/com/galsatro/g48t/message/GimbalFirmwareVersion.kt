/*
 * Builds an outgoing GIMBAL_FIRMWARE_VERSION packet holding the fixed bytes 0x01 then 0x00; there
 * are no settable fields and unpack ignores any payload.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class GimbalFirmwareVersion: G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_FIRMWARE_VERSION

    override fun pack(): G48TPacket {
        // Size 2 matches the two single bytes written below.
        val packet = G48TPacket(2)
        packet.msgId = msgid

        packet.payload?.apply {
            putByte(0x01.toByte())
        }
        packet.payload?.apply {
            putByte(0.toByte())
        }

        return packet
    }

    override fun unpack(payload: G48TPayload?) {

    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }
    override fun name(): String {
        return TAG
    }
}
