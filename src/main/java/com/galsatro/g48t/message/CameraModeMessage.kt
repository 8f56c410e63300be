/*
 * Builds the SET_CAMERA_MODE command that is packed and sent; unpack does nothing. pack writes a
 * mode code and then a zero byte.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraModeMessage : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.SET_CAMERA_MODE

    var cameraMode:CameraMode? = CameraMode.UNKNOWN

    override fun unpack(packet: G48TPayload?) {

    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.msgId = msgid
        // SHOOT_PHOTO maps to 0 and RECORD_VIDEO to 1. Any other mode, including the UNKNOWN
        // default and null, writes no code byte here.
        when(cameraMode){
            CameraMode.SHOOT_PHOTO->packet.payload?.putByte(0)
            CameraMode.RECORD_VIDEO->packet.payload?.putByte(1)
            else->{}
        }
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "$TAG: message:$msgid cameraMode:$cameraMode"
    }

}
