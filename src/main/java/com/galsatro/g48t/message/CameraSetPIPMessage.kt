/*
 * Builds the outgoing SET_PIP command as two payload bytes: a display-mode code chosen from
 * pipMode, then a zero. Thermal sends 0 and side-by-side sends 0x7. Visible sends 0x5 or 0x6,
 * depending on the zoom rate read from the ProtocolManager singleton's visible status at pack
 * time.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.g48t.ProtocolManager
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraSetPIPMessage : G48TMessage() {

    override fun name(): String = TAG

    override var msgid: G48TMessageId = G48TMessageId.SET_PIP

    var pipMode: ThermalVideoMode? = ThermalVideoMode.UNKNOWN


    override fun pack(): G48TPacket {

        val payloadLength = 2
        val packet = G48TPacket(payloadLength)

        packet.setMsgId(msgid)


        when (pipMode) {
            ThermalVideoMode.Thermal -> {
                packet.payload?.putByte(0)
            }

            ThermalVideoMode.Visible -> {
                // The visible-light code depends on the current zoom rate
                val cameraVisibleStatus: CameraVisibleStatus? =
                    ProtocolManager.getInstance().visibleStatusProcessor.value
                // With no status available the zoom rate is taken as 10, giving 0x5; from 33
                // upward the code is 0x6, so 32 gives 0x5 and 33 gives 0x6.
                var zoomRate = cameraVisibleStatus?.zoomRate ?: 10
                if (zoomRate >= 33) {
                    packet.payload?.putByte(0x6)
                } else {
                    packet.payload?.putByte(0x5)
                }
            }

            ThermalVideoMode.SideBySide -> {
                packet.payload?.putByte(0x7)
            }

            else -> {

            }
        }


        // This byte is written for every mode, so an UNKNOWN or null pipMode leaves this zero as
        // the only byte written.
        packet.payload?.putByte(0)

        return packet
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("$TAG: ")
            append("message:${msgid} ")
            append("cameraMode:")
        }.toString()
    }


    override fun unpack(payload: G48TPayload?) {

    }
}
