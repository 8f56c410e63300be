/*
 * Serializes a remote ID packet into bytes. It writes a six-byte header (type, version, length,
 * three ID bytes), then the packed first, second and third payloads in that order.
 */
package com.galsatro.uom.remoteid.bean

class UOMRemoteIdPacket {
    val dataType = 0xFF
    val version = 1
    private val dataLength = 0
    val dataFirstId = 0xFF
    val dataSecondId = 0xFF
    val dataThirdId = 0xfd

    val payloadFirst: PayloadFirst = PayloadFirst()
    val payloadSecond: PayloadSecond = PayloadSecond()
    val payloadThird: PayloadThird = PayloadThird()


    fun pack(): ByteArray {
        val result = mutableListOf<Byte>()
        result.add(dataType.toByte())
        result.add(version.toByte())
        result.add(dataLength.toByte())
        result.add(dataFirstId.toByte())
        result.add(dataSecondId.toByte())
        result.add(dataThirdId.toByte())
        val first = payloadFirst.pack()
        val second = payloadSecond.pack()
        val third = payloadThird.pack()
        result.addAll(first.toList())
        result.addAll(second.toList())
        result.addAll(third.toList())
        // The length is only known after the payloads are packed, so byte 2 is overwritten with
        // their summed size. toByte keeps the low eight bits, so a total of 300 is written as 44.
        result[2] = (first.size + second.size + third.size).toByte()
        return result.toByteArray()
    }
}
