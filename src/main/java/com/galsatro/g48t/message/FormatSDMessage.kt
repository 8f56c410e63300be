/*
 * Builds the outgoing FORMAT_SD command with a two-byte payload; unpack does nothing with incoming
 * data.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

/**
 * 格式化SD卡命令
 */
class FormatSDMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.FORMAT_SD

    /**
     * The payload is 1 then 0, sized by G48TPacket(2). If payload is null, the ?. calls write
     * nothing and the packet is still returned.
     */
    override fun pack(): G48TPacket? {
        var packet = G48TPacket(2)
        packet.msgId = msgid
        packet.payload?.putByte(0b0000_0001)
        packet.payload?.putByte(0b0000_0000)
        return packet
    }

    override fun toString(): String {
        return "$tag: message:${msgid} "
    }

    override fun name(): String {
        return tag
    }

    override fun unpack(payload: G48TPayload?) {

    }
}
