/*
 * Builds the outgoing gimbal motion command from a mode byte and the yaw and pitch direction
 * enums; pack fills a new GIMBAL_CONTROL packet and unpack does nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.GimbalControlDirection

class G48TGimbalControl: G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_CONTROL
    var mode = 0
    var yaw = GimbalControlDirection.STOP
    var pitch = GimbalControlDirection.STOP

    override fun pack(): G48TPacket {
        // Four single bytes follow, matching the size: mode, yaw value, pitch value, then a fixed
        // zero; toByte keeps only the low 8 bits, so mode 257 would be sent as 1.
        val packet = G48TPacket(4)
        packet.msgId = msgid
        packet.payload?.apply {
            putByte(mode.toByte())
        }
        packet.payload?.apply {
            putByte(yaw.value.toByte())
        }
        packet.payload?.apply {
            putByte(pitch.value.toByte())
        }
        packet.payload?.apply {
            putByte(0.toByte())
        }

        return packet
    }

    override fun unpack(payload: G48TPayload?) {

    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }
    override fun name(): String {
        return TAG
    }
}
