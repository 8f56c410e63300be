/*
 * Builds an outgoing GIMBAL_ANGLE_CONTROL packet from direction flags and angles; pack writes them
 * into a fresh packet and unpack ignores any payload, so the class is only sent.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class G48TGimbalAngleControl: G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_ANGLE_CONTROL
    var yawDirection = 1
    var yaw = 30
    var pitchDirection = 1
    var pitch = 30

    override fun pack(): G48TPacket {
        // Size 7 matches the bytes written below: three single bytes plus two shorts, with the
        // pitch pair before the yaw pair; toShort keeps only the low 16 bits, so yaw 70000 would
        // go out as 4464.
        val packet = G48TPacket(7)
        packet.msgId = msgid
        // Each write goes through payload?.apply, so a packet without a payload silently gets
        // nothing.
        packet.payload?.apply {
            putByte(pitchDirection.toByte())
        }
        packet.payload?.apply {
            putShort(pitch.toShort())
        }
        packet.payload?.apply {
            putByte(yawDirection.toByte())
        }
        packet.payload?.apply {
            putShort(yaw.toShort())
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
