/*
 * Decodes the visible camera's status into zoom status, focal length and zoom rate. The input is
 * either a G48TPayload read in order or a raw byte array indexed by position. Focal length arrives
 * in hundredths and is divided by 100. The other fields, such as ev, iso and shutter, keep their
 * defaults.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.CameraExposureCompensation
import com.galsatro.drone.camera.enums.CameraFocusStatus
import com.galsatro.drone.camera.enums.CameraISO
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraVisibleStatus : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.VISIBLE_STATUS
    var ev: CameraExposureCompensation = CameraExposureCompensation.AUTO
    var iso: CameraISO = CameraISO.ISO_AUTO
    var shutter = 10000L
    var focusLength: Float = 0.0F
    var focusStatus: CameraFocusStatus = CameraFocusStatus.UNKNOWN
    var aeLock: Boolean = false
    var zoomStatus = 0
    var zoomRate = 0
    var preciseRetakeFocus = 0F


    constructor()

    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    /**
     * Byte 0 is zoom status, sign-extended. Bytes 1-2 and 3-4 are low-byte-first unsigned 16-bit
     * values: bytes 0x10 and 0x27 give 0x2710 = 10000, so focusLength is 100.0. Fewer than 5 bytes
     * throws ArrayIndexOutOfBoundsException.
     */
    fun unpack(data: ByteArray) {
        zoomStatus = data[0].toInt()
        var hFocalLength = data[2].toUByte().toInt()
        var lFocalLength = data[1].toUByte().toInt()
        focusLength = (hFocalLength * 256 + lFocalLength) / 100.0F
        var hZoomRate = data[4].toUByte().toInt()
        var lZoomRate = data[3].toUByte().toInt()
        //当前缩放倍率
        zoomRate = (hZoomRate * 256 + lZoomRate)
    }
    /**
     * Reads the same three fields in the same order from the cursor. A null payload leaves the
     * previous values.
     */
    override fun unpack(payload: G48TPayload?) {
        payload ?: return
        zoomStatus = payload.byte.toInt()
        focusLength = payload.unsignedShort / 100.0F
        zoomRate = payload.unsignedShort
    }

    override fun toString(): String {
        return ""
    }

    override fun name(): String? {
        return null
    }

    override fun pack(): G48TPacket? {
        return null
    }

}
