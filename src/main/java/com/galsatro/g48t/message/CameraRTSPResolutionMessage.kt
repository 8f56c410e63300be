/*
 * Packs the SET_PREVIEW_RESOLUTION command from resolutionType as a code byte followed by a zero
 * byte. unpack is empty.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRTSPResolutionMessage:G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.SET_PREVIEW_RESOLUTION
    var resolutionType:ResolutionType = ResolutionType.RESOLUTION_1080P_30
    override fun unpack(packet: G48TPayload?) {
    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // Only RESOLUTION_720P_30 sends 2. Every other value, including the 1080P default, sends
        // 1, so those types all look the same on the wire.
        packet.payload?.putByte(if (resolutionType == ResolutionType.RESOLUTION_720P_30) 2 else 1)
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }

}
