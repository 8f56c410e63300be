/*
 * Builds a thermal area-measurement command. Width, height, X and Y are written as unsigned shorts
 * in that order, then a zero byte. unpack reads nothing, so the fields serve only outgoing
 * requests.
 */
package com.galsatro.g48t.message

import android.util.Log
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class ThermalRegionMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_MEASURE_AREA
    var width = 0
    var height = 0
    var pointX = 0
    var pointY = 0

    override fun pack(): G48TPacket {
        // 9 = four 2-byte values plus the trailing byte.
        val packet = G48TPacket(9)
        packet.setMsgId(msgid)
        // Logs the four values at error level on every pack.
        Log.e(TAG, "pack: ${width} ${height} ${pointX} ${pointY}")
        packet.payload?.putUnsignedShort(width)
        packet.payload?.putUnsignedShort(height)
        packet.payload?.putUnsignedShort(pointX)
        packet.payload?.putUnsignedShort(pointY)
        packet.payload?.putByte(0)
        return packet
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid} ${width} ${height} ${pointX} ${pointY}"
    }

    override fun unpack(payload: G48TPayload?) {

    }

    override fun name(): String {
        return TAG;
    }
}
