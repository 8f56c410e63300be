/*
 * Decodes a media download-or-playback status report from a received packet; `pack` returns null.
 * The packet constructor copies the packet's message id, then `unpack` reads four fields in a
 * fixed order.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraDownloadOrPlaybackStatus() : G48TMessage() {
    var downloadStatus: Int = 0
    var playbackStatus: Int = 0
    var fileDuration = 0
    var currentDuration = 0
    override var msgid: G48TMessageId = G48TMessageId.MEDIA_DOWNLOAD_OR_PLAYBACK_STATUS

    /**
     * Reads 10 bytes in order: download and playback status as unsigned bytes, then file duration
     * and current duration as unsigned 32-bit ints. A null payload leaves all four fields at 0.
     */
    override fun unpack(payload: G48TPayload?) {
        payload?.let {
            downloadStatus = it.getUnsignedByte().toInt()
            playbackStatus = it.getUnsignedByte().toInt()
            // Converting to `Int` wraps values above `Int.MAX_VALUE`, so 4294967295 becomes -1.
            fileDuration = it.getUnsignedInt().toInt()
            currentDuration = it.getUnsignedInt().toInt()
        }
    }

    override fun pack(): G48TPacket? {
        return null
    }

    constructor(g48TPacket: G48TPacket) : this() {
        this.msgid = g48TPacket.getMsgId()
        unpack(g48TPacket.getPayload())
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid}"
    }

    override fun name(): String {
        return TAG
    }
}
