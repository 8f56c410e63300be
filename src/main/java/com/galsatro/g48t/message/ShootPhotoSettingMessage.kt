/*
 * Builds a four-byte photo setting command: type, count and interval, which default to 0, 3 and 5,
 * followed by a 0 byte.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

/**
 * 拍照设置
 */
class ShootPhotoSettingMessage : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.SHOOT_PHOTO_SETTING

    var type = 0
    var count = 3
    var interval = 5

    override fun unpack(payload: G48TPayload?) {
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(4)
        packet.setMsgId(msgid)
        // toByte keeps only the low 8 bits, so 300 is sent as 44 and 200 becomes -56 as a Byte.
        packet.payload?.putByte(type.toByte())
        packet.payload?.putByte(count.toByte())
        packet.payload?.putByte(interval.toByte())
        packet.payload?.putByte(0)

        return packet
    }

    override fun toString(): String {
        return getTAG() + ": message:" + msgid + " "
    }

    override fun name(): String {
        return getTAG()
    }
}
