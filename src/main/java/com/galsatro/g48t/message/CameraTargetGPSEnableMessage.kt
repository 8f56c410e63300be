/*
 * Builds an outgoing two-byte command that switches target GPS on or off, writing 1 for enable and
 * 2 for disable, followed by a zero byte; unpack ignores incoming payloads.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraTargetGPSEnableMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.TARGET_GPS_ENABLE

    var enable:Boolean=false

    override fun pack(): G48TPacket? {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // If the packet has no payload, the ?. calls skip both writes.
        packet.payload?.putByte(if (true == enable) 1.toByte() else 2.toByte())
        packet.payload?.putByte(0.toByte())
        return packet
    }

    override fun unpack(payload: G48TPayload?) {

    }

    override fun toString(): String {
        return TAG + ": message:" + msgid
    }

    override fun name(): String {
        return TAG
    }

}
