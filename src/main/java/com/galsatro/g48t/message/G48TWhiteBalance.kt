/*
 * Builds the white balance setting command: pack translates the WhiteBalanceMode into a one-byte
 * code followed by a zero byte in a WHITE_BALANCE packet, and unpack does nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.WhiteBalanceMode
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class G48TWhiteBalance: G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.WHITE_BALANCE
    var whiteBalanceMode = WhiteBalanceMode.AUTO

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // Only four modes have a code: indoor fluorescent 0x02, indoor incandescent 0x04, sunny
        // 0x05, cloudy 0x06. Every other mode, including the default AUTO, skips the code byte and
        // leaves just the trailing zero in a packet sized for 2.
        when (whiteBalanceMode) {
            WhiteBalanceMode.INDOOR_FLUORESCENT -> {
                packet.payload?.apply {
                    putByte(0x02.toByte())
                }
            }
            WhiteBalanceMode.INDOOR_INCANDESCENT -> {
                packet.payload?.apply {
                    putByte(0x04.toByte())
                }
            }
            WhiteBalanceMode.SUNNY -> {
                packet.payload?.apply {
                    putByte(0x05.toByte())
                }
            }
            WhiteBalanceMode.CLOUDY -> {
                packet.payload?.apply {
                    putByte(0x06.toByte())
                }
            }
            else -> {}
        }
        packet.payload?.apply {
            putByte(0.toByte())
        }

        return packet
    }

    override fun unpack(payload: G48TPayload?) {

    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }
    override fun name(): String {
        return TAG
    }
}
