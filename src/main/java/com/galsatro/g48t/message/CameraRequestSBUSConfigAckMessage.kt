/*
 * Decodes the camera's reply to an SBUS channel configuration request. The packet constructor
 * copies the message id and then unpacks the payload in wire order. The payload holds an ack code,
 * the SBUS max and min values, seven single-byte channel numbers, and a final byte that packs the
 * thermal palette channel together with the SBUS enable flag. pack yields no packet, so instances
 * are built from received packets.
 */
package com.galsatro.g48t.message

import android.util.Log
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraRequestSBUSConfigAckMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.REQUEST_SBUS_CHANNEL_CONFIG_ACK

    var ack = 0
    var sbusEnable = false
    /**
     * Keeps its default of 1950, and minValue keeps 1050, when unpack gets a null payload.
     */
    var maxValue: Int = 1950
    var minValue: Int = 1050
    var videoModeChannel: RCChannel = RCChannel.UNKNOWN
    var zoomChannel: RCChannel = RCChannel.UNKNOWN
    var startShootChannel: RCChannel = RCChannel.UNKNOWN
    var recordChannel: RCChannel = RCChannel.UNKNOWN
    var gimbalPitchChannel: RCChannel = RCChannel.UNKNOWN
    var gimbalYawChannel: RCChannel = RCChannel.UNKNOWN
    var gimbalResetChannel: RCChannel = RCChannel.UNKNOWN
    var thermalPaletteChannel: RCChannel = RCChannel.UNKNOWN

    constructor() : super()

    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        // Each getter consumes the next field, so reordering these reads shifts every later field.
        payload ?: return
        ack = payload.short.toInt()
        maxValue = payload.unsignedShort
        minValue = payload.unsignedShort
        videoModeChannel = RCChannel.find(payload.byte.toInt())
        zoomChannel = RCChannel.find(payload.byte.toInt())
        startShootChannel = RCChannel.find(payload.byte.toInt())
        recordChannel = RCChannel.find(payload.byte.toInt())
        gimbalPitchChannel = RCChannel.find(payload.byte.toInt())
        val yawCh = payload.byte
        Log.e(TAG, "unpack: ${yawCh.toInt()}")
        gimbalYawChannel = RCChannel.find(yawCh.toInt())
        gimbalResetChannel = RCChannel.find(payload.byte.toInt())
        // Upper bits hold the palette channel, lowest bit the SBUS enable flag
        val unsignedByte = payload.unsignedByte
        thermalPaletteChannel = RCChannel.find(unsignedByte.toInt() shr 1)
        sbusEnable = (unsignedByte.toInt() and 0x01) == 1
    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }

    override fun name(): String {
        return TAG
    }
}
