/*
 * Builds a target GPS request whose payload is fixed except for the timestamp. It writes two
 * leading bytes, the current time in milliseconds, longitude, latitude and height scaled to Ints,
 * and then nine Shorts for attitude, motion and distance.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class RequestGPSTargetMessage : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.TARGET_GPS_REQUEST


    override fun unpack(payload: G48TPayload?) {
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(42)
        packet.setMsgId(msgid)
        packet.payload?.putByte(0x01)
        packet.payload?.putByte(0x03)
        packet.payload?.putLong(System.currentTimeMillis())
        // Float times Long stays a Float, which limits precision before toInt: 114f gives
        // 1140000000, 22.4f gives 224000000, and the height, 1 × 10000, gives 10000.
        packet.payload?.putInt((114f * 10000000L).toInt()) //经度
        packet.payload?.putInt((22.4f * 10000000L).toInt()) //纬度
        packet.payload?.putInt((1* 10000L).toInt()) //高度

        packet.payload?.putShort(0) //yaw
        packet.payload?.putShort(0) //pitch
        packet.payload?.putShort(0) //roll

        // The heading, -1000, is the only negative value; the distance is 50 and the other Shorts
        // are 0.
        packet.payload?.putShort((-1000 ).toShort()) //航向
        packet.payload?.putShort(0) //地速
        packet.payload?.putShort(0) //升降

        packet.payload?.putShort(0) //空速
        packet.payload?.putShort(
            50
        ) //距离
        packet.payload?.putShort(0) //距离alt

        return packet
    }

    override fun toString(): String {
        return getTAG() + ": message:" + msgid
    }

    override fun name(): String {
        return getTAG()
    }
}
