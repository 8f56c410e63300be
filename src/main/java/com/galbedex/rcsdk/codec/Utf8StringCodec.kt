/*
 * Reads a UTF-8 string from the device and never writes one. request() sends command 0xA1 with the
 * same two parameter bytes as the other query frames, and encode() always returns an empty array.
 * decode() skips two bytes after the length byte and treats the length minus those two as the size
 * of the text.
 */
package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.core.Checksum
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.protocol.MessageCodec
import java.nio.charset.Charset

/**
 * utf8类型的字符串编解码
 */
class Utf8StringCodec : MessageCodec<String?> {

    /**
     * 获取请求发送的指令
     * @return 请求指令
     */
    override fun request(): ByteArray {
        val data = ByteArray(DeviceInfo.frameHeader().size + 5)
        var byteIdx = 0
        System.arraycopy(DeviceInfo.frameHeader(), 0, data, 0, DeviceInfo.frameHeader().size)
        byteIdx += DeviceInfo.frameHeader().size
        data[byteIdx++] = 0xA1.toByte()
        data[byteIdx++] = 2
        data[byteIdx++] = 0x52.toByte()
        data[byteIdx++] = 1
        data[byteIdx] = Checksum.calculate(data)
        return data
    }

    /**
     * 设置数据的指令编码，此功能不需要，实现一个空指令
     * @param value 内容
     * @return 指令
     */
    override fun encode(value: String?): ByteArray {
        return ByteArray(0)
    }

    /**
     * 对指令进行解码
     * @param data 解码的指令
     * @return 结果
     */
    override fun decode(data: ByteArray): String {
        if (data.size <= DeviceInfo.frameHeader().size + 1) return ""
        // The text starts four bytes after the header: the command byte, the length byte, then two
        // bytes that are not part of the string.
        val offset = DeviceInfo.frameHeader().size + 2 + 2
        // For example, a length byte of 7 gives 5 text bytes; a length of 0 or 1 goes below zero
        // and is clamped to 0.
        val strLen = ((data[DeviceInfo.frameHeader().size + 1].toInt() and 0xFF) - 2)
            .coerceIn(0, maxOf(0, data.size - offset))
        val strByteArray = ByteArray(strLen)
        System.arraycopy(
            data,
            offset,
            strByteArray,
            0,
            strLen
        )
        // Invalid UTF-8 sequences are replaced instead of throwing, as String(bytes, charset)
        // does.
        return String(strByteArray, Charset.forName("utf-8"))
    }
}
