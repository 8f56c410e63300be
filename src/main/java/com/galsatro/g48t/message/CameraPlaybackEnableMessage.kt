/*
 * Packs the ENABLE_PLAYBACK command from the enable flag. Nothing is unpacked.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraPlaybackEnableMessage : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.ENABLE_PLAYBACK

    var enable: Boolean = false


    override fun unpack(packet: G48TPayload?) {

    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // Enabling sends 1 and disabling sends 2, not 0, followed by a zero byte. This is the same
        // 1/2 convention that CameraObjectDetectMessage uses for tracking.
        packet.payload?.putByte(if (enable) 1 else 2)
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }

}
