/*
 * Builds a two-byte photo-size command: a 0x00 byte followed by a code chosen from photoSize,
 * which defaults to SIZE_48M_RATIO_4COLON3.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

/**
 * 拍照尺寸
 */
class ShootResolutionMessage : G48TMessage(){

    override var msgid: G48TMessageId = G48TMessageId.PHOTO_SIZE

    var photoSize = PhotoSize.SIZE_48M_RATIO_4COLON3

    override fun unpack(payload: G48TPayload?) {
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)

        packet.payload?.putByte(0x00)
        // 12M sends 21 and 20M sends 22; the 48M branch and the else branch both send 20, so any
        // other PhotoSize goes out exactly like 48M.
        when(photoSize){
            PhotoSize.SIZE_12M_RATIO_4COLON3 -> packet.payload?.putByte(21)
            PhotoSize.SIZE_20M_RATIO_4COLON3 -> packet.payload?.putByte(22)
            PhotoSize.SIZE_48M_RATIO_4COLON3 -> packet.payload?.putByte(20)
            else -> packet.payload?.putByte(20)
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
