package com.galbedex.rcsdk.core

/**
 * Hex text and byte helpers of the camera and RC frames.
 */
object ByteConverter {
    /** Two upper-case hex digits. */
    fun toHexByte(value: Byte): String = "%02X".format(value.toInt() and 0xFF)

    /** The low byte of value as two upper-case hex digits. */
    fun toHex(value: Int): String = "%02X".format(value and 0xFF)

    /** The low 16 bits of value as four upper-case hex digits. */
    fun toWord(value: Int): String = "%04X".format(value and 0xFFFF)

    fun parseHex(text: String): Int = text.trim().toInt(16)

    /** The byte read unsigned, 0-255. */
    fun byteToInt(value: Byte): Int = value.toInt() and 0xFF

    fun bytesToString(bytes: ByteArray): String? = String(bytes, Charsets.UTF_8)
}
