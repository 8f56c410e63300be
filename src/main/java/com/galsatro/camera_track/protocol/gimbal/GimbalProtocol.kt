/*
 * Builds a fixed 50-byte speed-control command buffer. The method takes no input, so every call
 * returns the same bytes: indices 0 to 14 are set explicitly and the rest stay zero.
 */
package com.galsatro.camera_track.protocol.gimbal

class GimbalProtocol {
    fun speedControl(): ByteArray {
        // A new array is allocated on each call, so a caller can modify the result without
        // affecting later calls.
        val data: ByteArray = ByteArray(50)
        data[0] = 0xAA.toByte()
        data[1] = 0x32
        data[2] = 0x04
        data[3] = 0xE0.toByte()
        data[4] = 0x00
        data[5] = 0x00
        data[6] = 0x00
        data[7] = 0x10
        data[8] = 0x08
        data[9] = 0x02
        data[10] = 0x00
        data[11] = 0x00
        data[12] = 0x00
        data[13] = 0x00
        data[14] = 0x00

        // These writes store the same values already held at indices 0 to 4, so they leave the
        // returned bytes unchanged.
        data[0] = 0xAA.toByte()
        data[1] = 0x32
        data[2] = 0x04
        data[3] = 0xE0.toByte()
        data[4] = 0x00
        data[0] = 0xAA.toByte()
        data[1] = 0x32
        data[2] = 0x04
        data[3] = 0xE0.toByte()
        data[4] = 0x00
        data[0] = 0xAA.toByte()
        data[1] = 0x32
        data[2] = 0x04
        data[3] = 0xE0.toByte()
        data[4] = 0x00
        data[0] = 0xAA.toByte()
        data[1] = 0x32
        data[2] = 0x04
        data[3] = 0xE0.toByte()
        data[4] = 0x00
        data[0] = 0xAA.toByte()
        data[1] = 0x32
        data[2] = 0x04
        data[3] = 0xE0.toByte()
        data[4] = 0x00

        return data
    }
}
