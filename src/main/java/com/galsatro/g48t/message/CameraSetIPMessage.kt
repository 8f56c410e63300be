/*
 * Builds the outgoing SET_IP command, and unpack ignores any payload. pack writes one address-type
 * byte, then the address, subnet mask and gateway, each split on dots with every segment written
 * as one byte.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.IPType

class CameraSetIPMessage : G48TMessage() {

    override fun name(): String = TAG

    override var msgid: G48TMessageId = G48TMessageId.SET_IP

    var ipType = IPType.STATIC

    var ipAddress: String = "192.168.144.64"
    var subnetMask: String = "255.255.255.0"
    var defaultGateway: String = "192.168.144.1"

    override fun pack(): G48TPacket {

        // One type byte plus three four-octet addresses: 1 + 3 × 4 = 13.
        val payloadLength = 13

        val packet = G48TPacket(payloadLength)
        packet.setMsgId(msgid)

        packet.payload?.putByte(ipType.value.toByte())

        for (ipSegment in ipAddress.split(".")) {
            // toUByte rejects a segment outside 0–255 with NumberFormatException, and toByte keeps
            // the bits, so "200" is sent as 0xC8.
            packet.payload?.putByte(ipSegment.toUByte().toByte())
        }
        for (subnetSegment in subnetMask.split(".")) {
            packet.payload?.putByte(subnetSegment.toUByte().toByte())
        }
        for (gatewaySegment in defaultGateway.split(".")) {
            packet.payload?.putByte(gatewaySegment.toUByte().toByte())
        }
        return packet
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("$TAG: ")
            append("message:${msgid} ")
        }.toString()
    }


    override fun unpack(payload: G48TPayload?) {

    }
}
