/*
 * Parses an object-detection report. unpack reads one enable byte and then 17 bitmask bytes, 136
 * bits in all, and turns every set bit into a YOLOModelType through find, collecting the results
 * in detectLabel; the packet constructor copies only the message id before calling unpack.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.YOLOModelType

/**
 * 目标检测上报
 */
class ObjectDetectLabelAck : G48TMessage {

    override var msgid: G48TMessageId = G48TMessageId.OBJECT_DETECT_LABEL_ACK

    //是否支持目标标签， true： 开启
    var detectEnable : Boolean = false

    var detectLabel = mutableListOf<YOLOModelType>()


    constructor() {

    }

    constructor(g48TPacket: G48TPacket) {
        msgid = g48TPacket.getMsgId()
        unpack(g48TPacket.getPayload())
    }

    override fun unpack(payload: G48TPayload?) {
        payload ?: return

        // Only a byte of exactly 1 counts as enabled; 0, 2 and 255 all give false.
        detectEnable = payload.unsignedByte.toInt()==1
        // Clearing first makes each unpack replace the label list rather than add to it.
        detectLabel.clear()
        // 17 bitmask bytes, bit j of byte i marks label i * 8 + j (the ordinal, as CameraObjectDetectMessage packs it)
        for (i in 0 .. 16){
            val bits = payload.unsignedByte.toInt()
            for (j in 0 .. 7){
                if (bits shr j and 1 == 1){
                    // For example, bit 3 of byte 2 maps to index 19.
                    val find = YOLOModelType.find(i * 8 + j)
                    // If find returns the same value for two indices, that value is kept only
                    // once.
                    if (!detectLabel.contains(find)){
                        detectLabel.add(find)
                    }

                }
            }

        }
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun toString(): String {
        return getTAG() + ": message:" + msgid
    }

    override fun name(): String {
        return getTAG()
    }

}
