/*
 * Decodes a camera firmware version acknowledgement from a received packet; `pack` returns null.
 * The packet constructor copies the packet's message id, then `unpack` reads an ack code and a
 * three-part version.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraFirmwareVersionAck() : G48TMessage() {

    var ack: Int = 0
    var majorVersion: Int = 0
    var subVersion: Int = 0
    var patchVersion: Int = 0
    override var msgid: G48TMessageId = G48TMessageId.CAMERA_FIRMWARE_VERSION_ACK

    /**
     * Reads 5 bytes in order: `ack` as an unsigned 16-bit value, then the major, sub and patch
     * versions as unsigned bytes (0 to 255 each). A null payload leaves all four fields at 0.
     */
    override fun unpack(payload: G48TPayload?) {
        payload?.let {
            ack = it.getUnsignedShort()
            majorVersion = it.getUnsignedByte().toInt()
            subVersion = it.getUnsignedByte().toInt()
            patchVersion = it.getUnsignedByte().toInt()
        }
    }

    override fun pack(): G48TPacket? {
        return null
    }

    constructor(g48TPacket: G48TPacket) : this() {
        this.msgid = g48TPacket.getMsgId()
        unpack(g48TPacket.getPayload())
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid}"
    }

    override fun name(): String {
        return TAG
    }


}
