/*
 * Decodes an inbound OBJECT_DETECT_STATUS payload into target rectangles, a packet count and
 * index, and a status flag. The secondary constructor copies the header fields from the received
 * packet before unpacking it. pack returns null.
 */
package com.galsatro.g48t.message

import android.graphics.RectF
import com.galsatro.drone.camera.bean.TrackTarget
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraObjectDetectStatus() : G48TMessage() {


    override var msgid: G48TMessageId = G48TMessageId.OBJECT_DETECT_STATUS
    var packetCount: Int = 0
    var packetIndex: Int = 0
    var objectStatus: Boolean = false
    var targetList: MutableList<TrackTarget> = mutableListOf()

    constructor(g48TPacket: G48TPacket):this(){
        this.msgid = g48TPacket.msgId
        this.sendSysId = g48TPacket.sendSysId
        this.sendCompId = g48TPacket.sendCompId
        this.seq = g48TPacket.seq
        this.receiverSysId = g48TPacket.receiverSysId
        this.receiverCompId = g48TPacket.receiverCompId

        this.unpack(g48TPacket.payload)
    }


    override fun unpack(packet: G48TPayload?) {
        if(packet == null) return
        // Both branches end by reading the same two bytes: the count and index, then the status. A
        // two-byte payload carries only these.
        when(packet.size()) {
            2-> {
                val data = packet.byte
                // The high nibble is the count and the low nibble is the index, so 0x32 gives
                // count 3 and index 2. objectStatus is true when the next byte is zero.
                packetCount = data.toInt().shr(4).and(0x0f)
                packetIndex = data.toInt().and(0x0f)
                objectStatus = packet.byte == 0.toByte()
            }
            else-> {
                // Each target takes 10 bytes ahead of the trailer. For a 22-byte payload, index is
                // 20 and the last step below 20 is 10, so the loop runs for 0 and 10 and reads two
                // targets.
                var index = packet.size() - 2
                (0 until index step 10).lastOrNull()?.let {
                    for (i in 0..it step 10) {
                        val rectTarget = TrackTarget()
                        var rectF = RectF()
                        // The four shorts are read as left, top, width and height. X values are
                        // divided by 1920 and y values by 1088, and the width and height are added
                        // to left and top.
                        rectF.left = packet.unsignedShort / 1920F
                        rectF.top = packet.unsignedShort / 1088F
                        rectF.right = rectF.left + packet.unsignedShort / 1920F
                        rectF.bottom = rectF.top + packet.unsignedShort / 1088F
                        // two trailing bytes per target are skipped
                        packet.unsignedByte
                        packet.unsignedByte
                        // Targets are numbered from the current list size, which is zero on a
                        // fresh instance.
                        rectTarget.number = targetList.size
                        rectTarget.rectF = rectF
                        targetList.add(rectTarget)
                    }
                }
                val data = packet.byte
                packetCount = data.toInt().shr(4).and(0x0f)
                packetIndex = data.toInt().and(0x0f)
                objectStatus =packet.byte == 0.toByte()
            }
        }

    }

    override fun name(): String {
        return ""
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun toString(): String {
        return ""
    }
}
