package com.galsatro.camera_track.protocol.gimbal

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Body of a 0xAA gimbal frame, written little-endian like the frame's CRC; size() is the count
 * written.
 */
class GimbalPayload {
    val payload: ByteBuffer? = ByteBuffer.allocate(255).order(ByteOrder.LITTLE_ENDIAN)

    fun size(): Int = payload?.position() ?: 0

    fun putByte(value: Byte) {
        payload?.put(value)
    }

    fun putShort(value: Short) {
        payload?.putShort(value)
    }

    fun putInt(value: Int) {
        payload?.putInt(value)
    }
}
