/*
 * Builds a download-media-file request with a 9-byte header followed by the UTF-8 file path;
 * `unpack` reads nothing. The header holds, in order, the path length, the download type,
 * `packetSize` as an unsigned short, `startPacketIndex` as an unsigned int and `totalPacketSize`
 * as an unsigned byte (1+1+2+4+1 bytes).
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.DownloadType
import com.galsatro.g48t.enums.G48TMessageId

class CameraDownloadMediaFileMessage : G48TMessage() {
    var filePath: String? = null
    var startPacketIndex: Int = 0
    override var msgid = G48TMessageId.DOWNLOAD_MEDIA_FILE
    var downloadType = DownloadType.UNKNOWN
    var packetSize = 4096
    var totalPacketSize = 255
    override fun pack(): G48TPacket {
        val bytes = filePath?.toByteArray(Charsets.UTF_8) ?: byteArrayOf()
        // A null or empty `filePath` gives length 0, so the packet carries only the 9 header
        // bytes.
        val length = if (bytes.isNotEmpty()) bytes.size else 0
        val packet = G48TPacket(length + 9)
        packet.setMsgId(msgid)
        packet.getPayload()?.putByte(length.toByte())
        packet.getPayload()?.putByte(downloadType.value.toByte())
        packet.getPayload()?.putUnsignedShort(packetSize)
        packet.getPayload()?.putUnsignedInt(startPacketIndex.toLong())
        // `toUByte` keeps the low 8 bits, so the default 255 is sent unchanged while 256 would be
        // sent as 0.
        packet.getPayload()?.putUnsignedByte(totalPacketSize.toUByte().toShort())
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
