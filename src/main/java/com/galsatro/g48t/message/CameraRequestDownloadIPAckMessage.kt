/*
 * Decodes the reply giving the playback or download address and port. The packet constructor
 * copies header fields and then calls unpack.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRequestDownloadIPAckMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.GET_PLAYBACK_OR_DOWNLOAD_IP_ACK
    var ipAddress: String
    var port = 0
    var ack = 0

    constructor(g48TPacket: G48TPacket) : this() {
        this.msgid = g48TPacket.msgId
        this.sendSysId = g48TPacket.sendSysId
        this.sendCompId = g48TPacket.sendCompId
        this.seq = g48TPacket.seq
        this.receiverSysId = g48TPacket.receiverSysId
        this.receiverCompId = g48TPacket.receiverCompId
        unpack(g48TPacket.payload)
    }

    constructor() : super() {
        ipAddress = "0.0.0.0"
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) return


        // Masking with 0xff turns a signed byte into 0 to 255; for example -64 becomes 192.
        ipAddress =
            "${(payload!!.byte.toInt() and (0xff))}." +
                    "${(payload!!.byte.toInt() and (0xff))}." +
                    "${(payload!!.byte.toInt() and (0xff))}." +
                    "${(payload!!.byte.toInt() and (0xff))}"
        // Read as an unsigned 16-bit value right after the fourth address byte.
        port = payload!!.unsignedShort
    }

    override fun toString(): String {
        return "$TAG: message:$msgid $ipAddress $port"
    }

    override fun name(): String {
        return TAG
    }


}
