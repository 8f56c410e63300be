/*
 * Builds a 54-byte photo command. It writes a 0 byte, an action byte, and then the folder and
 * photo names copied into fixed, zero-padded fields of 20 and 32 bytes.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.ShootPhotoAction

/**
 * 拍照
 */
class ShootPhotoMessage: G48TMessage(){

    override var msgid: G48TMessageId = G48TMessageId.SHOOT_PHOTO

    var photoState = ShootPhotoAction.START

    var foldersName = ""

    var photoName = ""

    override fun unpack(payload: G48TPayload?) {
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(54)
        packet.setMsgId(msgid)
        packet.payload?.putByte(0x0);

        // START sends 0; every other ShootPhotoAction sends 1.
        if (photoState == ShootPhotoAction.START) {
            packet.payload?.putByte(0x0);
        } else {
            packet.payload?.putByte(1);
        }

        val folderBytes = ByteArray(20);

        // toByteArray encodes the name as UTF-8. A longer name is cut at 20 bytes, possibly inside
        // a multi-byte character, and a shorter one is padded with zeros, so "DCIM" gives 4 bytes
        // followed by 16 zeros.
        val strFolder = foldersName.toByteArray();
        for (i in 0 until minOf(strFolder.size, folderBytes.size)) {
            folderBytes[i] = strFolder[i];
        }
        for (element in folderBytes) {
            packet.payload?.putByte(element);
        }

        // The photo name follows the same rule with a 32-byte limit, so an empty name sends 32
        // zeros.
        val nameBytes = ByteArray(32);
        val strname = photoName.toByteArray();
        for (i in 0 until minOf(strname.size, nameBytes.size)) {
            nameBytes[i] = strname[i];
        }
        for (element in nameBytes) {
            packet.payload?.putByte(element);
        }

        return packet
    }

    override fun toString(): String {
        return getTAG() + ": message:" + msgid + " "
    }

    override fun name(): String {
        return getTAG()
    }
}
