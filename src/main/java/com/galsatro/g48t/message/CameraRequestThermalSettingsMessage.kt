/*
 * Builds a request packet tagged THERMAL_SETTINGS with a fixed two-byte payload; the message has
 * no fields, and unpack ignores any payload.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRequestThermalSettingsMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_SETTINGS

    constructor() : super()

    override fun pack(): G48TPacket? {
        val g48TPacket = G48TPacket(2).also {
            it.msgId = msgid
            // Sends bytes 1 then 0, the same as the visible settings request, so only the message
            // id tells the two apart.
            it.payload?.putByte(1)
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
