/*
 * Builds a delete-media-file request whose payload is a one-byte length followed by the UTF-8
 * bytes of `filePath`; `unpack` reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraDeleteFileMessage : G48TMessage() {
    var filePath = ""
    override var msgid = G48TMessageId.DELETE_MEDIA_FILE
    override fun pack(): G48TPacket {
        val bytes = filePath.toByteArray(Charsets.UTF_8)
        // The packet size is the path's byte count plus the length prefix. The prefix counts UTF-8
        // bytes, not characters, and `toByte` keeps only the low 8 bits, so a 300-byte path is
        // announced as 44.
        val packet = G48TPacket(bytes.size + 1)
        packet.setMsgId(msgid)
        packet.getPayload()?.putByte(bytes.size.toByte())
        bytes.forEach {
            packet.getPayload()?.putByte(it)
        }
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
