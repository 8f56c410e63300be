/*
 * Builds a camera-firmware-version request with no settable fields. Each `pack` call yields a
 * 2-byte payload of 0x01 followed by 0, and `unpack` reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraFirmwareVersion() : G48TMessage() {
    override var msgid = G48TMessageId.CAMERA_FIRMWARE_VERSION

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        packet.getPayload()?.putByte(0x01)
        packet.getPayload()?.putByte(0)
        return packet
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid}"
    }

    override fun name(): String {
        return TAG
    }


}
