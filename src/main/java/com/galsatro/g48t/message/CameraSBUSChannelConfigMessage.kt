/*
 * Encodes which RC channel drives each camera and gimbal function into an eight-byte packet, with
 * one channel index per byte. Callers set the channel fields and then call pack; unpack reads
 * nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraSBUSChannelConfigMessage : G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.SBUS_CHANNEL_CONFIG

    var videoModeChannel: RCChannel = RCChannel.UNKNOWN
    var zoomChannel: RCChannel = RCChannel.UNKNOWN
    var startShootChannel: RCChannel = RCChannel.UNKNOWN
    var recordChannel: RCChannel = RCChannel.UNKNOWN
    var gimbalPitchChannel: RCChannel = RCChannel.UNKNOWN
    var gimbalYawChannel: RCChannel = RCChannel.UNKNOWN
    var gimbalResetChannel: RCChannel = RCChannel.UNKNOWN
    /**
     * Unlike the other channels, this one defaults to CHANNEL1 rather than UNKNOWN, so an unset
     * palette still sends that channel's index.
     */
    var thermalPaletteChannel: RCChannel = RCChannel.CHANNEL1

    constructor() : super()

    override fun pack(): G48TPacket? {
        val g48TPacket = G48TPacket(8).also {
            it.msgId = msgid
            // The byte order matches the order in which the ack message reads channels back: video
            // mode, zoom, shoot, record, pitch, yaw, reset, palette. Here the palette byte holds a
            // plain index with no enable bit.
            it.payload?.putByte(videoModeChannel.index.toByte())
            it.payload?.putByte(zoomChannel.index.toByte())
            it.payload?.putByte(startShootChannel.index.toByte())
            it.payload?.putByte(recordChannel.index.toByte())
            it.payload?.putByte(gimbalPitchChannel.index.toByte())
            it.payload?.putByte(gimbalYawChannel.index.toByte())
            it.payload?.putByte(gimbalResetChannel.index.toByte())
            it.payload?.putByte(thermalPaletteChannel.index.toByte())
        }
        return g48TPacket
    }

    override fun unpack(payload: G48TPayload?) {
    }

    override fun toString(): String {
        return "$TAG: message:$msgid"
    }

    override fun name(): String {
        return TAG
    }

}
