/*
 * Builds a flight-set packet carrying a control mode plus pitch and yaw, with every other field
 * zero. It is send-only, since unpack ignores its input.
 */
package com.galsatro.camera_track.protocol.gimbal

import com.galsatro.camera_track.protocol.gimbal.enums.GimbalControlMode

class GimbalControlMessage : GimbalMessage() {

    override var cmdId: Int = 0
    var pitch: Float = 0f
    var yaw: Float = 0f
    var mode: GimbalControlMode = GimbalControlMode.NONE

    override fun pack(): GimbalPacket {
        // 0x25 = 37 is the payload length: 7 shorts, a byte, 3 shorts, a byte, a short, 3 ints and
        // a byte add up to 37, so adding a field means changing it.
        with(GimbalPacket(0x25)) {
            cmdId = this@GimbalControlMessage.cmdId
            cmdSet = CmdSet.FLIGHT

            payload?.putShort(0)
            payload?.putShort(0)
            payload?.putShort(0)
            payload?.putShort(0)
            payload?.putShort(0)
            payload?.putShort(0)
            payload?.putShort(0)

            payload?.putByte(mode.value.toByte())
            // Angles are scaled by 100 and truncated, so 12.345 becomes 1234; values beyond about
            // ±327.67 wrap when narrowed to Short.
            payload?.putShort((pitch * 100).toInt().toShort())
            payload?.putShort(0)
            payload?.putShort((yaw * 100).toInt().toShort())
            payload?.putByte(0)
            payload?.putShort(0)

            payload?.putInt(0)
            payload?.putInt(0)
            payload?.putInt(0)
            payload?.putByte(0)
            return this
        }
    }

    override fun toString(): String {
        return "$mode"
    }

    override fun unpack(payload: GimbalPayload) {
    }

    override fun name(): String {
        return "GimbalControlMessage"
    }

}
