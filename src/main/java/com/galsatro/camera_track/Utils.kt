/*
 * Provides a CRC-16 checksum and a hex-string formatter for byte arrays.
 */
package com.galsatro.camera_track

/**
 * Starts from 0xFFFF and applies the reflected polynomial 0xA001 to each byte, least significant
 * bit first, with no final XOR; this is the CRC-16/MODBUS form.
 */
fun calculateCRC16(bytes: ByteArray): Int {
    var crc = 0xFFFF

    for (byte in bytes) {
        crc = crc xor (byte.toInt() and 0xFF)
        for (i in 0 until 8) {
            crc = if (crc and 1 != 0) {
                (crc shr 1) xor 0xA001
            } else {
                crc shr 1
            }
        }
    }
    return crc and 0xFFFF
}

/**
 * Writes each byte as two uppercase hex digits and a space, so bytes 0x0A and 0xFF become "0A FF "
 * with a trailing space.
 */
fun byteArrayToHexString(byteArray: ByteArray): String {
    val hexChars = CharArray(byteArray.size * 3)
    for (j in byteArray.indices) {
        val value: Int = byteArray[j].toInt() and 0xFF
        hexChars[j * 3] = "0123456789ABCDEF"[value ushr 4]
        hexChars[j * 3 + 1] = "0123456789ABCDEF"[value and 0x0F]
        hexChars[j * 3 + 2] = ' '
    }
    return String(hexChars)
}
