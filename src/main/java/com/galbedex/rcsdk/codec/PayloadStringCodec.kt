/*
 * Reads and writes a string payload. request() asks for it with command 0xB4. encode() frames the
 * string's bytes after command 0xB5 and a length byte. decode() reads the length byte at header +
 * 1 and copies that many bytes from header + 2, limited by the size of the array.
 */
package com.galbedex.rcsdk.codec

import android.text.TextUtils
import com.galbedex.rcsdk.core.ByteConverter
import com.galbedex.rcsdk.core.Checksum
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.protocol.MessageCodec

/**
 * payload类型的字符串编解码
 */
class PayloadStringCodec : MessageCodec<String?> {

    /**
     * 获取请求发送的指令
     * @return 请求指令
     */
    override fun request(): ByteArray {
        val data = ByteArray(DeviceInfo.frameHeader().size + 5)
        var byteIdx = 0
        System.arraycopy(DeviceInfo.frameHeader(), 0, data, 0, DeviceInfo.frameHeader().size)
        byteIdx += DeviceInfo.frameHeader().size
        data[byteIdx++] = 0xB4.toByte()
        data[byteIdx++] = 2
        data[byteIdx++] = 0x52.toByte()
        data[byteIdx++] = 1
        data[byteIdx] = Checksum.calculate(data)
        return data
    }

    /**
     * 设置数据的指令编码
     * @param value 内容
     * @return 指令
     */
    override fun encode(value: String?): ByteArray {
        // Null and empty strings both give an empty array, so no frame is built.
        if (value == null) return ByteArray(0)
        if (TextUtils.isEmpty(value)) return ByteArray(0)
        // Kotlin's toByteArray encodes as UTF-8, so the length byte counts bytes, not characters;
        // for example, "é" adds 2.
        val byteArray = value.toByteArray()
        val data = ByteArray(DeviceInfo.frameHeader().size + 3 + byteArray.size)
        var byteIdx = 0
        System.arraycopy(DeviceInfo.frameHeader(), 0, data, 0, DeviceInfo.frameHeader().size)
        byteIdx += DeviceInfo.frameHeader().size
        data[byteIdx++] = 0xB5.toByte()
        data[byteIdx++] = byteArray.size.toByte()
        System.arraycopy(byteArray, 0, data, byteIdx, byteArray.size)
        byteIdx += byteArray.size
        data[byteIdx] = Checksum.calculate(data)
        return data
    }

    /**
     * 对指令进行解码
     * @param data 解码的指令
     * @return 结果
     */
    override fun decode(data: ByteArray): String {
        // A frame too short to hold a length byte decodes to an empty string.
        if (data.size <= DeviceInfo.frameHeader().size + 1) return ""
        val offset = DeviceInfo.frameHeader().size + 2
        // The length is an unsigned byte, read as 0 to 255. It is also limited to the
        // bytes actually present.
        val strLen = (data[DeviceInfo.frameHeader().size + 1].toInt() and 0xFF)
            .coerceIn(0, maxOf(0, data.size - offset))
        // For example, with a 4-byte header, a length byte of 10 and a 12-byte array, the offset
        // is 6 and only 6 bytes remain, so 6 bytes are copied.
        val strByteArray = ByteArray(strLen)
        System.arraycopy(
            data,
            offset,
            strByteArray,
            0,
            strLen
        )
        // A null from ByteConverter.bytesToString becomes an empty string.
        return ByteConverter.bytesToString(strByteArray) ?: ""
    }
}
