/*
 * Builds the outgoing SET_PLAYBACK_OR_DOWNLOAD_IP command from a type byte, four address octets,
 * the port as an unsigned short and a closing zero. That is 1 + 4 + 2 + 1 = 8 bytes, matching
 * payloadLength, and unpack ignores input.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraSetPlaybackOrDownloadPortMessage : G48TMessage() {

    override fun name(): String = TAG

    override var msgid: G48TMessageId = G48TMessageId.SET_PLAYBACK_OR_DOWNLOAD_IP

    var type = 1

    var ipAddress: String = "192.168.144.55"
    var port: Int = 6665

    override fun pack(): G48TPacket {

        val payloadLength = 8

        val packet = G48TPacket(payloadLength)
        packet.setMsgId(msgid)


        packet.payload?.putByte(type.toByte())

        for (ipSegment in ipAddress.split(".")) {
            // Each dotted segment must parse as 0–255, or toUByte throws NumberFormatException.
            packet.payload?.putByte(ipSegment.toUByte().toByte())
        }

        packet.payload?.putUnsignedShort(port)

        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("$TAG: ")
            append("message:${msgid}")
        }.toString()
    }


    override fun unpack(payload: G48TPayload?) {

    }
}
