package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRequestIPAckMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.REQUEST_IP_ACK
    var ipAddress: String
    var subnetMask: String
    var defaultGateway: String
    var ack = 0

    init {
        ipAddress = "0.0.0.0"
        subnetMask = "0.0.0.0"
        defaultGateway = "0.0.0.0"
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) return
        // Ack is read first as a short, so the address bytes start after it; 14 bytes are read in
        // total.
        ack = payload.getShort().toInt()
        // Bytes are masked with 0xff so signed values print as 0 to 255; for example -64 gives
        // 192.
        ipAddress =
            "${(payload.getByte().toInt() and (0xff))}." +
        "${(payload.getByte().toInt() and (0xff))}." +
        "${(payload.getByte().toInt() and (0xff))}." +
        "${(payload.getByte().toInt() and (0xff))}"
        // The same byte order applies, so a mask sent as -1, -1, -1, 0 reads 255.255.255.0.
        subnetMask =
            "${(payload.getByte().toInt() and (0xff))}." +
                    "${(payload.getByte().toInt() and (0xff))}." +
                    "${(payload.getByte().toInt() and (0xff))}." +
                    "${(payload.getByte().toInt() and (0xff))}"
        defaultGateway =
            "${(payload.getByte().toInt() and (0xff))}." +
                    "${(payload.getByte().toInt() and (0xff))}." +
                    "${(payload.getByte().toInt() and (0xff))}." +
                    "${(payload.getByte().toInt() and (0xff))}"
    }

    override fun toString(): String {
        return "$TAG: message:$msgid $ipAddress  $subnetMask  $defaultGateway"
    }

    override fun name(): String {
        return TAG
    }

}
