/*
 * Bit-level helpers that turn an Int into 4 bytes in either byte order, or reinterpret a Float's
 * bits as an Int.
 */
package com.galsatro.drone.fc.mavlink

import java.nio.ByteBuffer

object NumberUtils {

    /**
     * Writes the float big-endian and reads it back big-endian, which yields its raw IEEE-754
     * bits. For example, 1.0f gives 0x3F800000.
     */
    fun floatToInt(num: Float): Int {
        return ByteBuffer.wrap(ByteBuffer.allocate(4).putFloat(num).array()).int
    }

    /**
     * Least significant byte comes first. For example, 0x01020304 becomes [04, 03, 02, 01].
     */
    fun int2LittleByteArray(num: Int): ByteArray {
        val result = ByteArray(4)
        result[3] = (num shr 24 and 0xff).toByte()
        result[2] = (num shr 16 and 0xff).toByte()
        result[1] = (num shr 8 and 0xff).toByte()
        result[0] = (num and 0xff).toByte()

        return result
    }

    /**
     * Most significant byte comes first. For example, 0x01020304 becomes [01, 02, 03, 04].
     */
    fun int2ByteArray(num: Int): ByteArray {
        return byteArrayOf(
            (num shr 24 and 0xff).toByte(),
            (num shr 16 and 0xff).toByte(),
            (num shr 8 and 0xff).toByte(),
            (num and 0xff).toByte()
        )
    }
}
