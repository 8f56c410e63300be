/*
 * Builds the outgoing gimbal speed command, packing pitch speed, yaw speed and a zero byte into a
 * GIMBAL_SPEED_CONTROL packet; incoming payloads are ignored.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class G48TGimbalSpeedControl: G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_SPEED_CONTROL
    var pitchSpeed = 0
    var yawSpeed = 0

    override fun pack(): G48TPacket {
        val packet = G48TPacket(3)
        packet.msgId = msgid

        packet.payload?.apply {
            // toByte keeps the low 8 bits, so speeds outside -128..127 wrap: 200 is sent as -56,
            // that is 0xC8.
            putByte(pitchSpeed.toByte())
        }
        packet.payload?.apply {
            putByte(yawSpeed.toByte())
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
