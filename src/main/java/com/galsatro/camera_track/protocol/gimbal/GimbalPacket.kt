/*
 * Holds the fields of one gimbal packet, which encodePacket serialises as an 11-byte header, the
 * payload and a two-byte CRC. The payload length used for sizing comes from the constructor or
 * from assigning payload, and it has to match the bytes the payload actually holds.
 */
package com.galsatro.camera_track.protocol.gimbal

import com.galsatro.camera_track.calculateCRC16

class GimbalPacket() {

    // frame header
    val HEADER: Byte = 0xAA.toByte()

    // ver_len
    var verLen: Int = 4

    private var payloadLength: Int = 0

    // crc
    var crc: Int = 0

    // sender
    var sender: SystemId = SystemId.APP

    // receiver
    var receiver: SystemId = SystemId.GIMBAL

    // sequence number
    var seq: Int = 0

    // cmd set
    var cmdSet: CmdSet = CmdSet.GIMBAL

    // cmd id
    var cmdId: Int = 0

    // payload
    var payload: GimbalPayload? = GimbalPayload()
        set(payload) {
            // 修改数据的同时，自动修正长度字段
            field = payload
            // A null payload sets the length to 0, so encodePacket then emits only header and CRC.
            payloadLength = payload?.size() ?: 0
        }

    var STS: Int = 0

    constructor(payloadLength: Int): this() {
        this.payloadLength = payloadLength
    }

    /**
     * 数据包打包
     */
    fun encodePacket(): ByteArray {
        // 13 covers the 11 header bytes plus the 2 CRC bytes; byte 1 keeps only the low 8 bits of
        // this total.
        val dataLen = 13 + payloadLength
        val rawData = ByteArray(dataLen)

        var pos = 0
        rawData[pos++] = HEADER
        rawData[pos++] = dataLen.toByte()

        rawData[pos++] = 4
        // Byte 3 is the header byte plus payloadLength plus 4, truncated to 8 bits.
        rawData[pos++] = (rawData[0] + payloadLength + 4).toByte()
        rawData[pos++] = 0
        rawData[pos++] = 0
        rawData[pos++] = 0
        rawData[pos++] = sender.value.toByte()
        rawData[pos++] = receiver.value.toByte()
        rawData[pos++] = cmdSet.value.toByte()
        rawData[pos++] = cmdId.toByte()
        payload?.let {
            val bytes = it.payload?.array() ?: byteArrayOf()
            if (bytes.isNotEmpty()) {
                // Copies size() bytes starting at index 11; a payload larger than payloadLength
                // writes into the CRC slots or past the buffer's end.
                System.arraycopy(bytes, 0, rawData, pos, it.size())
            }
        }
        // The CRC is computed over the whole buffer while its last two bytes are still zero, then
        // stored low byte first.
        val crc16 = calculateCRC16(rawData)
        rawData[pos + payloadLength] = (crc16 and 0xFF).toByte()
        rawData[pos + payloadLength + 1] = (crc16 shr 8).toByte()
        return rawData
    }
}
