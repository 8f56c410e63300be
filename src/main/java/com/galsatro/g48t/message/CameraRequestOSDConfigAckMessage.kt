/*
 * Decodes the OSD configuration reply into one on/off flag. The packet constructor copies header
 * fields and then calls unpack.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRequestOSDConfigAckMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.REQUEST_OSD_CONFIG_ACK
    var enable // true 表示打开
            = false

    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        sendSysId = g48TPacket.sendSysId
        sendCompId = g48TPacket.sendCompId
        seq = g48TPacket.seq
        receiverSysId = g48TPacket.receiverSysId
        receiverCompId = g48TPacket.receiverCompId
        unpack(g48TPacket.payload)
    }

    constructor() : super()

    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) return
        // Moves the read position to offset 30, so the flag comes from the byte at offset 30
        // whatever was read before.
        payload!!.index = 30 //跳过30个字节

        val b: Byte = payload!!.byte
        // Only the value 1 counts as on; 0 and any other value give false.
        enable = b == 1.toByte()
    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }

    override fun name(): String {
        return TAG
    }


}
