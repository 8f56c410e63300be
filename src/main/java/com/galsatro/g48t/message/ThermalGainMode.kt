/*
 * Builds the thermal gain-mode command by mapping the chosen GainMode to a device byte, followed
 * by a zero byte. unpack reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class ThermalGainMode : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_GAIN_MODE
    var gainMode: GainMode? = GainMode.AUTO

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        // LOW maps to 1, HIGH to 0 and AUTO to 2. A null gainMode writes no mode byte, so the
        // payload then holds only the trailing zero.
        when (gainMode) {
            GainMode.LOW -> {
                packet.payload?.putByte(1)
            }

            GainMode.HIGH -> {
                packet.payload?.putByte(0)
            }

            GainMode.AUTO -> {
                packet.payload?.putByte(2)
            }
            else->{}
        }
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid}"
    }

    override fun unpack(payload: G48TPayload?) {

    }

    override fun name(): String {
        return TAG;
    }
}
