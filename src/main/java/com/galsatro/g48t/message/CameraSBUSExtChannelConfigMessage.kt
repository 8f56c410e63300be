/*
 * Assigns the RC channel for zoom in a separate two-byte packet tagged SBUS_EXT_CHANNEL_CONFIG;
 * zoomChannel is the only field sent.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraSBUSExtChannelConfigMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.SBUS_EXT_CHANNEL_CONFIG

    var zoomChannel: RCChannel = RCChannel.UNKNOWN

    constructor() : super()

    override fun pack(): G48TPacket? {
        val g48TPacket = G48TPacket(2).also {
            it.msgId = msgid
            // The first byte is the channel index and the second is a zero pad; an unset zoom
            // channel sends the index of UNKNOWN.
            it.payload?.putByte(zoomChannel.index.toByte())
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
