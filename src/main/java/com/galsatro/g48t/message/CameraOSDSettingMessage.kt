/*
 * Packs the CAMERA_OSD_SETTING command from the enable flag into a three-byte payload. unpack is
 * empty, so the class is only sent.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraOSDSettingMessage:G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.CAMERA_OSD_SETTING

    var enable:Boolean = false

    override fun unpack(packet: G48TPayload?) {}

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(3)
        packet.msgId = msgid
        // The flag is the first byte, 1 when enabled and 0 when not, followed by two zero bytes.
        packet.payload?.putByte(if (enable)1 else 0)
        packet.payload?.putByte(0)
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }
}
