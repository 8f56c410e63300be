/*
 * Builds and parses the frames that read and write all channel parameters of the operator unit.
 * Each frame starts with DeviceInfo.frameHeader(), followed by a command byte, a length byte, the
 * payload and a final checksum byte. request() asks for the settings, and encode() writes exactly
 * sixteen channels of five bytes each. decode() fills a fresh ChannelSettings from a reply and
 * stops at whichever is smallest: the declared length, the bytes actually present or the size of
 * the channel list.
 */
package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings
import com.galbedex.rcsdk.core.ByteConverter
import com.galbedex.rcsdk.core.Checksum
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.protocol.MessageCodec

/**
 * 设备/操作手所有通道参数的编码/解码
 */
class ChannelSettingsCodec : MessageCodec<ChannelSettings?> {

    /**
     * 获取操作手所有通道参数是发送的指令
     * @return 请求指令
     */
    override fun request(): ByteArray {
        val data = ByteArray(DeviceInfo.frameHeader().size + 5)
        var byteIdx = 0
        System.arraycopy(DeviceInfo.frameHeader(), 0, data, 0, DeviceInfo.frameHeader().size)
        byteIdx += DeviceInfo.frameHeader().size
        data[byteIdx++] = 0xA2.toByte()
        data[byteIdx++] = 2
        data[byteIdx++] = 0x52.toByte()
        data[byteIdx++] = 1
        // The last byte is still zero when Checksum.calculate reads the array, so the checksum
        // covers the header, command, length and parameter bytes.
        data[byteIdx] = Checksum.calculate(data)
        return data
    }

    /**
     * 将设置操作手所有通道值的数据类转换为指令
     * @param value 需要编码的数据类
     * @return 指令
     */
    override fun encode(value: ChannelSettings?): ByteArray {
        if (value == null) return ByteArray(0)
        if (value.channels.size != 16) return ByteArray(0)
        // The size is the header plus the command, length and checksum bytes, plus five bytes per
        // channel; with 16 channels that is header size + 83.
        val data = ByteArray(DeviceInfo.frameHeader().size + 3 + value.channels.size * 5)
        var byteIdx = 0
        System.arraycopy(DeviceInfo.frameHeader(), 0, data, 0, DeviceInfo.frameHeader().size)
        byteIdx += DeviceInfo.frameHeader().size
        data[byteIdx++] = 0xE3.toByte()
        data[byteIdx++] = (value.channels.size * 5).toByte()
        for (channel in value.channels) {
            data[byteIdx++] = channel.mapping.toByte()
            // Values travel in units of 10, and integer division drops the last digit, so 1505 is
            // sent as 150 and decode reads it back as 1500.
            data[byteIdx++] = (channel.min / 10).toByte()
            data[byteIdx++] = (channel.middle / 10).toByte()
            data[byteIdx++] = (channel.max / 10).toByte()
            // The flag is inverted on the wire: reverse true sends 0 and false sends 1, and decode
            // maps 0 back to true.
            data[byteIdx++] = (if (channel.reverse) 0 else 1).toByte()
        }
        data[byteIdx] = Checksum.calculate(data)
        return data
    }

    /**
     * 对指令进行解码
     * @param data 解码的指令
     * @return 结果
     */
    override fun decode(data: ByteArray): ChannelSettings {
        // startIndex points at the length byte, which comes right after the command byte.
        val startIndex = DeviceInfo.frameHeader().size + 1
        val channelSettings = ChannelSettings()
        if (data.size <= startIndex) return channelSettings
        // The byte is converted with its sign, so a length above 127 reads as negative and no
        // channels are decoded.
        val cmdLength = data[startIndex].toInt()
        // For example, a length of 80 with every byte present and a 16-entry list gives 16
        // channels; if only 42 bytes follow the length byte, 42 / 5 gives 8.
        val channelCount = minOf(
            cmdLength / 5,
            (data.size - startIndex - 1) / 5,
            channelSettings.channels.size
        )
        for (i in 0 until channelCount) {
            // Channel i occupies the five bytes after the length byte at offset i * 5; the range
            // is inclusive at both ends.
            val channel = data.slice(startIndex + i * 5 + 1..startIndex + i * 5 + 5)
            channelSettings.channels[i].also {
                // Channel indexes are 1-based.
                it.index = i + 1
                it.mapping = ByteConverter.byteToInt(channel[0])
                it.min = ByteConverter.byteToInt(channel[1]) * 10
                it.middle = ByteConverter.byteToInt(channel[2]) * 10
                it.max = ByteConverter.byteToInt(channel[3]) * 10
                it.reverse = ByteConverter.byteToInt(channel[4]) == 0
            }
        }
        return channelSettings
    }

}
