/*
 * Decodes a gimbal status report from a received packet; `pack` returns null, `name` returns null
 * and `toString` returns an empty string. The packet constructor copies the message id, then
 * `unpack` reads four status bytes.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraGimbalStatus() : G48TMessage() {
    var gimbalStatus = 0
    var updateStatus = 0
    var selfCheckStatus = 0
    var stabilizeStatus = false
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_STATUS
    /**
     * Reads four single bytes in order with the plain byte getter, not `getUnsignedByte`.
     * `stabilizeStatus` is true only when the fourth byte is exactly 1, and a null payload leaves
     * the defaults.
     */
    override fun unpack(payload: G48TPayload?) {
        payload?.let {
            gimbalStatus = it.byte.toInt()
            updateStatus = it.byte.toInt()
            selfCheckStatus = it.byte.toInt()
            stabilizeStatus = it.byte.toInt() == 1
        }
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun name(): String? {
        return null
    }

   constructor(g48TPacket: G48TPacket) : this() {
       this.msgid = g48TPacket.getMsgId()
       unpack(g48TPacket.getPayload())
   }
    override  fun toString(): String {
        return ""
    }
}
