/*
 * Reads the GET_PCB_TEMP_ACK reply. The constructor copies only the message id and then unpacks
 * ack and temperature from the payload. pack returns null, so the class is only received.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraPCBTempAck() : G48TMessage() {


    var ack: Int = 0
    var temperature: Float = 0F

    override var msgid: G48TMessageId = G48TMessageId.GET_PCB_TEMP_ACK

    constructor(g48TPacket: G48TPacket):this(){
        this.msgid = g48TPacket.msgId
        this.unpack(g48TPacket.payload)
    }

    override fun unpack(packet: G48TPayload?) {
        if(packet == null) return
        ack = packet.unsignedShort
        // The temperature arrives as an unsigned byte in tenths, so 235 becomes 23.5. It follows
        // the unsigned short that fills ack.
        temperature = packet.unsignedByte /10F
    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }
}
