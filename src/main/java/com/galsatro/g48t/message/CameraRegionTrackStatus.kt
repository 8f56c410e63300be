/*
 * Decodes the region-track status, which comes either as a two-byte status-only payload or as a
 * rectangle followed by the same packet byte and status byte. Only the longer form creates
 * trackTarget.
 */
package com.galsatro.g48t.message

import android.graphics.RectF
import com.galsatro.drone.camera.bean.TrackTarget
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRegionTrackStatus : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.REGION_TRACK_STATUS
    var trackTarget: TrackTarget? = null
    var trackStatus = -1
    var packetCount = 0
    var packetIndex = 0

    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        sendSysId = g48TPacket.sendSysId
        sendCompId = g48TPacket.sendCompId
        seq = g48TPacket.seq
        receiverSysId = g48TPacket.receiverSysId
        receiverCompId = g48TPacket.receiverCompId
        unpack(g48TPacket.payload)
    }

    constructor() : super() {}

    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) return
        // Two bytes mean only the packet byte and the status, and trackTarget is left unchanged.
        if (payload!!.size() == 2) {
            val packetByte = payload!!.byte.toInt()
            // Count is the high nibble and index the low one: 0x23 gives count 2 and index 3.
            packetCount = packetByte shr 4 and 0x0f
            packetIndex = packetByte and 0x0f
            trackStatus = payload!!.byte.toInt()
            return
        }
        trackTarget = TrackTarget()

        val rectF = RectF()
        // Raw values are divided by 1920 and 1088 to give fractions: x 960 gives left 0.5, and a
        // width of 480 then gives right 0.75.
        rectF.left = payload!!.unsignedShort / 1920.0f
        rectF.top = payload!!.unsignedShort / 1088.0f

        rectF.right = rectF.left + payload!!.unsignedShort.toFloat() / 1920
        rectF.bottom = rectF.top + payload!!.unsignedShort / 1088.0f
        // These two bytes are read only to move past them before the packet byte.
        payload!!.getUnsignedByte().toInt() //中心点颜色增减
        payload!!.getUnsignedByte().toInt() //边框颜色增减


        trackTarget!!.number = 0
        trackTarget!!.rectF = rectF

        val packetByte = payload!!.byte.toInt()
        packetCount = packetByte shr 4 and 0x0f
        packetIndex = packetByte and 0x0f
        trackStatus = payload!!.byte.toInt() // 0 表示所有包正确
    }

    override fun toString(): String {
        return ""
    }

    override fun name(): String {
        return ""
    }


}
