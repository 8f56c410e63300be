/*
 * Decodes the camera's photo or video reply. The packet constructor copies the sender, receiver
 * and sequence header fields, then unpack reads mode, state and time from the payload.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

/**
 * 拍照或录影回复
 */
class CameraRecordStatus : G48TMessage {
    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        sendSysId = g48TPacket.sendSysId
        sendCompId = g48TPacket.sendCompId
        seq = g48TPacket.seq
        receiverSysId = g48TPacket.receiverSysId
        receiverCompId = g48TPacket.receiverCompId
        unpack(g48TPacket.payload)
    }

    constructor() : super()

    override var msgid: G48TMessageId = G48TMessageId.TAKE_VIDEO_STATUS
    var recordState // 0 表示成功 1表示失败
            : Int = 0
    var recordMode // 1 拍照 2 录影
            : Int = 0
    /**
     * Stays -1 when the packet has no payload, because unpack returns before any read.
     */
    var recordTime // 录制时间
            = -1


    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) {
            return
        }
        // Order matters: mode is read first, then state, then an unsigned 16-bit time. Swapping
        // these reads mixes up the fields.
        recordMode = payload.byte.toInt()
        recordState = payload.byte.toInt()
        recordTime = payload.unsignedShort
    }

    override fun toString(): String {
        return "recordMode：" + recordMode + " recordState：" + recordState + " recordTime：" + recordTime
    }

    fun unpack(data: ByteArray) {
    }

    override fun name(): String {
        return ""
    }
}
