/*
 * Requests a version with the same 0xA1 query frame that Utf8StringCodec uses, and decodes the
 * reply into two numbers joined by a dot. encode() returns an empty array, since this value is
 * only read.
 */
package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.core.Checksum
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.protocol.MessageCodec

/**
 * 版本的编解码
 */
class VersionCodec : MessageCodec<String?> {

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
        // Takes the two bytes after the command and length bytes; a frame shorter than header + 4
        // bytes makes arraycopy throw.
        val strByteArray = ByteArray(2)
        System.arraycopy(
            data,
            DeviceInfo.frameHeader().size + 2,
            strByteArray,
            0,
            2
        )
        // Each byte prints as a signed decimal, so bytes 1 and 2 give "1.2", and values above 127
        // print as negative numbers.
        return "${strByteArray[0]}.${strByteArray[1]}"
    }

}
