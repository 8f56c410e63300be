/*
 * Builds a thermal spot-measurement command carrying one image coordinate. The payload is X, then
 * Y, as unsigned shorts, followed by a zero byte, five bytes in all. unpack reads nothing.
 */
package com.galsatro.g48t.message

import android.util.Log
import com.galsatro.drone.utils.Utils
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class ThermalPointMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_MEASURE_POINT
    var pointX: Int = 0
    var pointY: Int = 0
    override fun pack(): G48TPacket {
        val packet = G48TPacket(5)
        packet.setMsgId(msgid)
        packet.payload?.putUnsignedShort(pointX)
        packet.payload?.putUnsignedShort(pointY)
        packet.payload?.putByte(0)
        // This runs at error level on every pack, and it encodes the packet only to print its
        // bytes as hex.
        Log.e(TAG, "pack: ${pointX} ${pointY}  ${Utils.hexString(packet.encodePacket())}")
        return packet
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid}"
    }


    override fun unpack(payload: G48TPayload?) {
    }

    override fun name(): String {
        return TAG;
    }
}
