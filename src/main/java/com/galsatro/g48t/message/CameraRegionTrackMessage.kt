/*
 * Builds the outgoing region-track command: the on/off flag, the region's start point and size,
 * then a target count.
 */
package com.galsatro.g48t.message

import android.graphics.Point
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRegionTrackMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.REGION_TRACK
    var enableTrack = false
    var startPoint = Point()
    var width = 0
    var height = 0

    override fun pack(): G48TPacket {
        val packet = G48TPacket(10)
        packet.msgId = msgid
        // Tracking on is sent as 1 and off as 2, not 0.
        if (enableTrack) {
            packet.payload?.putByte(1.toByte())
        } else {
            packet.payload?.putByte(2.toByte())
        }

        // toShort keeps only the low 16 bits, so values above 32767 wrap; for example 40000
        // becomes -25536.
        packet.payload?.putShort(startPoint.x.toShort())
        packet.payload?.putShort(startPoint.y.toShort())
        packet.payload?.putShort(width.toShort())
        packet.payload?.putShort(height.toShort())
        // The target box count is always written as 0, after the four shorts.
        packet.payload?.putByte(0.toByte()) //目标框个数

        return packet
    }

    override fun unpack(payload: G48TPayload?) {

    }

    override fun toString(): String {
        return "$TAG: message:$msgid $startPoint $width $height"
    }

    override fun name(): String {
        return TAG
    }


}
