/*
 * Produces the command that starts pairing between the remote controller and the receiver, chosen
 * by SdkState.deviceType() on every call. H12 gets a framed binary command carrying the ASCII text
 * RESET. G12, G20 and H16 get named commands from CommandCodec.build, and H12Pro gets a plain AT
 * text line. encode() sends the same bytes as request(), and decode() ignores its input and
 * returns an empty message.
 */
package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.EmptyMsg
import com.galbedex.rcsdk.core.Checksum
import com.galbedex.rcsdk.core.CommandCodec
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.core.SdkState
import com.galbedex.rcsdk.protocol.MessageCodec

/**
 * 用于开始遥控器和接收器的配对的编解码
 */
class PairCommandCodec : MessageCodec<EmptyMsg> {

    /**
     * 获取请求发送的指令
     * @return 请求指令
     */
    override fun request(): ByteArray {
        when (SdkState.deviceType()) {
            DeviceType.H12 -> {
                // The length byte 5 written below equals the byte count of this text, so the two
                // must change together.
                val byteArray = "RESET".toByteArray()
                val data = ByteArray(DeviceInfo.frameHeader().size + 3 + byteArray.size)
                var byteIdx = 0
                System.arraycopy(DeviceInfo.frameHeader(), 0, data, 0, DeviceInfo.frameHeader().size)
                byteIdx += DeviceInfo.frameHeader().size
                data[byteIdx++] = 0xEE.toByte()
                data[byteIdx++] = 5
                System.arraycopy(byteArray, 0, data, byteIdx, byteArray.size)
                byteIdx += byteArray.size
                data[byteIdx] = Checksum.calculate(data)
                return data
            }
            DeviceType.G12, DeviceType.G20 -> {
                return CommandCodec.build("CMD_AIRLINK_START_PAIR")
            }
            DeviceType.H16 -> {
                return CommandCodec.build("requestPairAir")
            }
            DeviceType.H12Pro -> {
                return "AT+WPS\r\n".toByteArray()
            }
            // H30 and every other type reach the empty array at the end, so there is nothing to
            // send for them.
            DeviceType.H30 -> {}
            else -> {}
        }
        return byteArrayOf()

    }

    /**
     * 将配对指令的数据类转换为指令，直接返回请求指令
     * @param value 需要编码的数据类
     * @return 指令
     */
    override fun encode(value: EmptyMsg?): ByteArray {
        return request()
    }

    /**
     * 对配对指令进行解码
     * @param data 解码的指令
     * @return 结果
     */
    override fun decode(data: ByteArray): EmptyMsg {
        return EmptyMsg()
    }

}
