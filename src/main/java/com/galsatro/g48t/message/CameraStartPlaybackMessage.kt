/*
 * Builds the outgoing START_PLAYBACK command, whose payload is the UTF-8 bytes of filePath
 * preceded by a one-byte count; unpack ignores input.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import kotlin.text.Charsets

class CameraStartPlaybackMessage : G48TMessage() {

    override fun name(): String = TAG

    override var msgid: G48TMessageId = G48TMessageId.START_PLAYBACK

    var filePath: String = ""

    override fun pack(): G48TPacket {


        // The count is in bytes, not characters: "é" encodes as 2 bytes, so the payload grows by
        // 2.
        val filePathBytes = filePath.toByteArray(Charsets.UTF_8)


        // One length byte followed by the path bytes
        val packet = G48TPacket(filePathBytes.size + 1)
        packet.setMsgId(msgid)

        // toByte keeps the low 8 bits, so a 300-byte path is announced as 44 (300 − 256).
        packet.payload?.putByte(filePathBytes.size.toByte())
        for (filePathByte in filePathBytes) {
            packet.payload?.putByte(filePathByte)
        }

        return packet
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("$TAG: ")
            append("message:${msgid}")
        }.toString()
    }


    override fun unpack(payload: G48TPayload?) {

    }
}
