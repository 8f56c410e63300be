/*
 * Reads a laser status report from a received packet. The packet constructor copies the message
 * id, the sender and receiver ids and the sequence number from the packet header before unpack
 * reads the payload.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class LaserStatus : G48TMessage {

    override var msgid: G48TMessageId = G48TMessageId.INTERVAL_LASER_STATUS

    var ack :Int = 0

    var distance : Float = 0f

    constructor() {

    }

    constructor(g48TPacket: G48TPacket) {
        msgid = g48TPacket.getMsgId()
        sendSysId = g48TPacket.sendSysId
        sendCompId = g48TPacket.sendCompId
        seq = g48TPacket.seq
        receiverSysId = g48TPacket.receiverSysId
        receiverCompId = g48TPacket.receiverCompId
        unpack(g48TPacket.getPayload())
    }



    override fun unpack(payload: G48TPayload?) {
        // With no payload, ack and distance both stay 0.
        payload ?: return

        ack = payload.short.toInt()
        // The unsigned 16-bit raw value counts tenths, so a raw 1234 becomes 123.4 and the largest
        // raw value, 65535, gives 6553.5.
        distance =  payload.getUnsignedShort() / 10f

    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun name(): String {
        return ""
    }

    override fun toString(): String {
        return ""
    }

    // Raw byte input is accepted but not parsed
    fun unpack(data: ByteArray) {
    }
}
