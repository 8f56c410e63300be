/*
 * Builds a video start/stop command. Its payload is a zero byte, an action byte, then the folder
 * and file names as fixed-width, zero-padded byte fields. unpack reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.ShootPhotoAction

class TakeVideoMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.TAKE_VIDEO
    var photoState: ShootPhotoAction = ShootPhotoAction.START
    var foldersName: String = ""
    var photoName: String = ""
    override fun pack(): G48TPacket {
        // 54 = 1 + 1 + 20 + 32 bytes written below.
        val packet = G48TPacket(54)
        packet.setMsgId(msgid)
        packet.payload?.putByte(0)
        // START sends 0x01; any other action sends 0x02.
        if (photoState == ShootPhotoAction.START) {
            packet.payload?.putByte(0x01)
        } else {
            packet.payload?.putByte(0x02)
        }
        var foldersBuf: ByteArray = ByteArray(20)
        // toByteArray encodes as UTF-8. A name longer than 20 bytes is cut, e.g. a 25-byte name
        // keeps its first 20 and may split a multibyte character; shorter or empty names leave
        // trailing zeros.
        var bytes = foldersName.toByteArray()
        for (o in 0..<minOf(bytes.size, 20)) {
            foldersBuf[o] = bytes[o]
        }
        for (m in 0 until 20) {
            packet.payload?.putByte(foldersBuf[m])
        }
        var fileNameBuf = ByteArray(32)
        bytes = photoName.toByteArray()
        for (o in 0..<minOf(bytes.size, 32)) {
            fileNameBuf[o] = bytes[o]

        }
        for (m in 0 until 32) {
            packet.payload?.putByte(fileNameBuf[m])
        }
        return packet
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid} "
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun name(): String {
        return TAG;
    }
}
