package com.galbedex.rcsdk.core

/**
 * Checksum of a binary RC frame (header, command, length, data, checksum): the low 8 bits of the sum of
 * every byte before the last, the last being the checksum's own place.
 */
object Checksum {
    fun calculate(frame: ByteArray): Byte {
        var sum = 0
        for (i in 0 until frame.size - 1) sum += frame[i]
        return sum.toByte()
    }
}
