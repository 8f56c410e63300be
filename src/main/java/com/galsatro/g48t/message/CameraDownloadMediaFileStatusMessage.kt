/*
 * Holds a download-media-file status reply built from an incoming download packet, with fields for
 * the download type, the status data type and a decoded data object. `pack` returns null, so this
 * type is only constructed from received packets.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.bean.BaseDownloadData
import com.galsatro.g48t.common.G48TDownloadMessage
import com.galsatro.g48t.common.G48TDownloadPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.DownloadStatusDataType
import com.galsatro.g48t.enums.DownloadType
import com.galsatro.g48t.enums.G48TMessageId

class CameraDownloadMediaFileStatusMessage() : G48TDownloadMessage() {
    override var msgid: G48TMessageId = G48TMessageId.DOWNLOAD_MEDIA_FILE_STATUS
    var downloadType = DownloadType.UNKNOWN
    var downloadStatusDataType = DownloadStatusDataType.UNKNOWN
    /**
     * Stays null until a decoded data object is assigned.
     */
    var data: BaseDownloadData? = null

    override fun unpack(payload: G48TPayload?) {
    }

    override fun pack(): G48TDownloadPacket? {
        return null
    }

    /**
     * `msgid` is replaced by the id carried in the received packet before the payload is passed to
     * `unpack`, so the instance reports that id rather than the default.
     */
    constructor(g48TPacket: G48TDownloadPacket) : this() {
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
