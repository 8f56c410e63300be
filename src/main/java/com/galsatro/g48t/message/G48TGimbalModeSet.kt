/*
 * Builds the command that switches the gimbal mode: pack maps the GimbalMode enum to a one-byte
 * code and appends a zero byte in a GIMBAL_MODE_SET packet, while unpack ignores input.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.gimbal.enums.GimbalMode
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class G48TGimbalModeSet: G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_MODE_SET
    var mode = GimbalMode.FOLLOW

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // FOLLOW, YAW_LOCK and JOINT_LOCK map to 0x01, 0x02 and 0x03; any other mode writes no
        // code byte, so the packet then holds only the trailing zero although it was sized for 2.
        when (mode) {
            GimbalMode.FOLLOW -> {
                packet.payload?.apply {
                    putByte(0x01.toByte())
                }
            }
            GimbalMode.YAW_LOCK -> {
                packet.payload?.apply {
                    putByte(0x02.toByte())
                }
            }
            GimbalMode.JOINT_LOCK -> {
                packet.payload?.apply {
                    putByte(0x03.toByte())
                }
            }
            else -> {}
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
