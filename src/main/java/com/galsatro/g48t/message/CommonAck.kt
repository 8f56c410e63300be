/*
 * Decodes a bare acknowledgement. The packet constructor copies the packet's message id, so one
 * class serves any ack id. Unpack reads one unsigned short into ack.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CommonAck : G48TMessage {
    var ack: Int = 0
    override var msgid: G48TMessageId = G48TMessageId.SET_CAMERA_MODE_ACK
    constructor()

    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }
    /**
     * A null payload leaves ack at 0.
     */
    override fun unpack(payload: G48TPayload?) {
        payload ?: return
        ack = payload.unsignedShort
    }

    override fun toString(): String {
        return "$tag: message:${msgid}"
    }

    override fun name(): String {
        return tag
    }

    override fun pack(): G48TPacket? {
        return null
    }
}
