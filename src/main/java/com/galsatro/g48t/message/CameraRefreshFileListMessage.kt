/*
 * Builds the outgoing request asking the camera to refresh its media file list; unpack decodes
 * nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

/**
 * 刷新媒体文件列表信息
 */
class CameraRefreshFileListMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.REFRESH_MEDIA_FILE_LIST


    var enable = false

    /**
     * The payload is the fixed bytes 1 then 0, whatever enable holds. If packet.payload is null,
     * both writes are skipped.
     */
    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        packet.payload?.putByte(1.toByte())
        packet.payload?.putByte(0.toByte())
        return packet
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
