/*
 * Sends the SBUS value range as a five-byte payload: max and min as unsigned shorts, followed by a
 * zero byte.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraSBUSChannelRangMessage : G48TMessage {

    override var msgid: G48TMessageId = G48TMessageId.SBUS_CHANNEL_RANG

    var maxValue: Int = 1950
    var minValue: Int = 1050

    constructor() : super()

    override fun pack(): G48TPacket? {
        val g48TPacket = G48TPacket(5).also {
            it.msgId = msgid
            // Max goes before min, the same order in which the ack reads them; with the defaults
            // the payload is 1950, 1050, 0.
            it.payload?.putUnsignedShort(maxValue)
            it.payload?.putUnsignedShort(minValue)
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
