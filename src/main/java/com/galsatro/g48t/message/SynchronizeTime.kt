/*
 * Packs the phone's clock and time-zone data into a time-sync packet. The payload holds the
 * current epoch milliseconds, then the UTC offset in minutes, then the zone's daylight-saving
 * amount in hours, in that order. unpack reads nothing.
 */
package com.galsatro.g48t.message

import android.icu.util.TimeZone
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class SynchronizeTime : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.SYNC_TIME
    override fun pack(): G48TPacket {
        val packet = G48TPacket(16)
        packet.setMsgId(msgid)
        val timeZone = TimeZone.getDefault()
        var currentTime = System.currentTimeMillis()
        var offsetFromUtc = timeZone.getOffset(currentTime)
        // getOffset includes any daylight saving in effect at currentTime, and integer division
        // turns milliseconds into minutes, e.g. 19800000 ms becomes 330.
        offsetFromUtc = offsetFromUtc / 60000
        var DST = timeZone.dstSavings
        packet.payload?.putUnsignedLong(currentTime)
        packet.payload?.putInt(offsetFromUtc)
        // Division truncates toward zero, so a 1800000 ms saving is sent as 0.
        packet.payload?.putInt(DST / 3600000)
        return packet
    }

    override fun toString(): String {
        return "${TAG}: message:${msgid} "
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun name(): String {
        return TAG;
    }
}
