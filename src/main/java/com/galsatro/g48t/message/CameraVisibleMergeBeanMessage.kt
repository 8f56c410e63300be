/*
 * Builds the outgoing merge setting for the visible and thermal images; unpack ignores any input.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraVisibleMergeBeanMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.VISIBLE_MERGE
    var enable: Boolean = true
    var visibleWeight: Int = 8
    var thermalWeight: Int = 2
    override fun unpack(payload: G48TPayload?) {

    }

    override fun toString(): String {
        return "$tag: message:${msgid}"

    }

    /**
     * The payload is four bytes: enable as 1 or 0, then the visible weight, then the thermal
     * weight, then 0. toByte keeps only the low eight bits, so a weight of 258 is sent as 2.
     */
    override fun pack(): G48TPacket? {
        var packet = G48TPacket(4)
        packet.msgId = msgid
        packet.payload?.putByte(if (enable) 1 else 0)
        packet.payload?.putByte(visibleWeight.toByte())
        packet.payload?.putByte(thermalWeight.toByte())
        packet.payload?.putByte(0)
        return packet
    }

    override fun name(): String {
        return tag
    }
}
