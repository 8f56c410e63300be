/*
 * Builds an outgoing custom OSD packet from `text`. The payload is a fixed 60-byte text field
 * followed by one zero byte, 61 bytes in all, and `unpack` reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraCustomOSDMessage : G48TMessage() {
    override var msgid = G48TMessageId.CUSTOM_OSD
    var text = ""
    override fun pack(): G48TPacket {
        val packet = G48TPacket(61)
        packet.setMsgId(msgid)
        // Java's UTF_16 encoder writes a two-byte byte-order mark first, so the mark takes 2 of
        // the 60 bytes. For example, 40 characters encode to 82 bytes and are cut to 60, keeping
        // the mark and 29 characters.
        text.toByteArray(Charsets.UTF_16).apply {
            // Fixed 60-byte text field, zero-padded or truncated
            val bytes = ByteArray(60)
            System.arraycopy(this, 0, bytes, 0, minOf(size, 60))
            bytes.forEach {
                packet.getPayload()?.putByte(it)
            }
            packet.getPayload()?.putByte(0)
        }
        return packet
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid} "
    }

    override fun name(): String {
        return TAG
    }
}
