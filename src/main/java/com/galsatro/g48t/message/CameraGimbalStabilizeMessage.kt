/*
 * Builds a gimbal-stabilize request that turns stabilisation on or off; `unpack` reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraGimbalStabilizeMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_STABILIZE
    var enable = false
    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        // `enable` becomes 1 or 0 in the first payload byte, and the second byte is always 0,
        // giving the fixed 2-byte payload.
        packet.getPayload()?.putByte((if (enable) 1 else 0).toByte())
        packet.getPayload()?.putByte(0)
        return packet
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid}"
    }

    override fun name(): String {
        return TAG
    }


}
