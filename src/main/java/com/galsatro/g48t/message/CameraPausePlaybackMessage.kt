/*
 * Packs the PAUSE_PLAYBACK command, which carries filePath as a byte string prefixed with its
 * length. unpack is empty.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraPausePlaybackMessage : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.PAUSE_PLAYBACK

    var filePath: String = ""


    override fun unpack(packet: G48TPayload?) {

    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        // toByteArray encodes as UTF-8, so the prefix counts bytes, not characters. A 9-character
        // ASCII path gives prefix 9 and a 10-byte payload.
        val bytes = filePath.toByteArray()
        val packet = G48TPacket(bytes.size + 1)
        packet.msgId = msgid
        // toByte keeps only the low 8 bits of the length.
        packet.payload?.putByte(bytes.size.toByte())
        for(byte in bytes) {
            packet.payload?.putByte(byte)
        }
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }

}
