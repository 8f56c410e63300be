/*
 * Builds a set-encode request carrying the chosen video codec; `unpack` reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraEncodeMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.SET_ENCODE

    var encode: VideoMimeType = VideoMimeType.H264

    /**
     * The two-byte payload is the codec's value, `H264` by default, followed by a zero byte.
     * `toByte` keeps only the low 8 bits of that value.
     */
    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        packet.getPayload()?.putByte(encode.value.toByte())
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
