/*
 * Builds an outgoing two-byte command for interval ranging; nothing is parsed from input.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

/**
 * 间隔测距
 */
class IntervalLaserMessage : G48TMessage() {

    override var msgid = G48TMessageId.INTERVAL_LASER

    var enable : Boolean = false


    override fun unpack(payload: G48TPayload?) {
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)

        // The first byte is 1 when enable is true and 0 otherwise, and the second byte is always
        // 0, so enabling sends [1, 0]; if payload is null the safe calls write nothing.
        if (enable){
            packet.payload?.putByte(1)
        }else{
            packet.payload?.putByte(0)
        }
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
