/*
 * Sends flight-controller attitude and flight status toward the camera: pack reads the live flight
 * data from the HEQSDKManager singleton at call time and writes it, with targetYaw first, into a
 * FC_DATA_TO_CAMERA packet. Nothing is decoded on receipt.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class G48TGimbalFCDataMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.FC_DATA_TO_CAMERA
    var targetYaw = 0
    var dronePitch = 0
    var droneRoll = 0
    var droneYaw = 0
    var takeoffFlag  = 0
    var rev2 = 0
    var rev3 = 0
    var rev1 = 0

    override fun pack(): G48TPacket {
        // Size 15 is seven shorts plus the final status byte.
        val packet = G48TPacket(15)
        packet.msgId = msgid
        val flightData = HEQSDKManager.getInstance().flightController.flightData
        packet.payload?.apply {
            putShort(targetYaw.toShort())
        }
        packet.payload?.apply {
            // Radians become hundredths of a degree: pitch 0.1 rad gives 100*0.1/π*180 ≈ 572.96,
            // truncated by toInt to 572; angles within ±327.67 degrees fit in a short, larger ones
            // wrap.
            putShort((100 * flightData.flightParam.pitch / Math.PI * 180.0).toInt().toShort())
        }
        packet.payload?.apply {
            putShort((100 * flightData.flightParam.roll / Math.PI * 180.0).toInt().toShort())
        }
        packet.payload?.apply {
            putShort((100 * flightData.flightParam.yaw / Math.PI * 180.0).toInt().toShort())
        }
        // Three zero shorts fill the slots between the yaw angle and the status byte.
        packet.payload?.apply {
            putShort(0.toShort())
        }
        packet.payload?.apply {
            putShort(0.toShort())
        }
        packet.payload?.apply {
            putShort(0.toShort())
        }
        // Only STATE_ACTIVE sets the low bit, so the final byte is 0x81 when active and 0x80
        // otherwise.
        var status = if(flightData.flightStatus == FlightStatus.STATE_ACTIVE) 1 else 0
        packet.payload?.apply {
            putByte((0x80 + status).toByte())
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
