/*
 * Asks the camera to seek playback of a file to a timestamp, packing the path's length, then the
 * timestamp, then the path bytes into one packet.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import kotlin.text.Charsets

class CameraSeekToPlaybackMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.SEEK_TO_PLAYBACK

    var timestamp: Long = 0
    var filePath: String = ""

    constructor() : super()

    override fun pack(): G48TPacket? {
        // The length is the UTF-8 byte count, not the character count. The extra 5 covers the
        // length byte and the 4-byte timestamp, so a 7-byte path gives a packet sized 12.
        val bytes = filePath.toByteArray(Charsets.UTF_8)

        val g48TPacket = G48TPacket(bytes.size + 5).also {
            it.msgId = msgid
            it.payload?.putByte(bytes.size.toByte())
            it.payload?.putUnsignedInt(timestamp)
            bytes.forEach { b ->
                it.payload?.putByte(b)
            }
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
