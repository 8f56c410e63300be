/*
 * Sends an SBUS on/off command as a two-byte payload built from the enable flag.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraSBUSEnableMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.SBUS_ENABLE

    var enable = false

    constructor() : super()

    override fun pack(): G48TPacket? {
        val g48TPacket = G48TPacket(2).also {
            it.msgId = msgid
            // Off is encoded as 2, not 0: enable set to true sends bytes 1, 0, and false sends
            // bytes 2, 0.
            it.payload?.putByte(if (enable) 1 else 2)
            it.payload?.putByte(0)
        }
        return g48TPacket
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
