/*
 * Decodes the target GPS status reply and builds no outgoing packet; the packet constructor copies
 * the id and then runs unpack.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraTargetGPSStatusMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.TARGET_GPS_REQUEST_STATUS


    var ack: Int = 0

    var attitude:Double=0.0
    var height:Double=0.0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var payloadEnable: Boolean=false
    var timestamp: Long = 0

    constructor() : super()

    constructor(g48TPacket: G48TPacket): this(){
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload != null) {
            // The read order is fixed: an unsigned 16-bit ack, an enable byte, a 64-bit timestamp,
            // then four 32-bit integers.
            ack = payload.unsignedShort
            // Only a byte of exactly 1 means enabled; 0 and any other value read as false.
            payloadEnable = (1.toByte() == payload.byte)
            timestamp = payload.long
            // Longitude and latitude are divided by 10,000,000, so a raw 1234567890 gives
            // 123.456789; height and attitude below are divided by 10,000.
            longitude = payload.int.toDouble()/10000000.0
            latitude = payload.int.toDouble()/10000000.0
            height = payload.int.toDouble()/10000.0
            attitude = payload.int.toDouble()/10000.0
        }
    }

    override fun toString(): String {
        return TAG + ": message:" + msgid
    }

    override fun name(): String {
        return TAG
    }

}
