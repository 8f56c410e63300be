/*
 * Builds and parses one frame on the download channel. encodePacket writes an 11-byte header,
 * copies the payload and appends a 16-bit CRC computed by CRCUtil. unpack turns a
 * DOWNLOAD_MEDIA_FILE_ACK frame into a CameraDownloadMediaFileStatusMessage. It reads
 * lastDownloadType from the per-port DownloadDataPacketUtil to choose how to decode, so that type
 * must be set before the reply is parsed.
 */
package com.galsatro.g48t.common

import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.g48t.CRCUtil
import com.galsatro.g48t.DownloadDataPacketUtil
import com.galsatro.g48t.bean.FileListData
import com.galsatro.g48t.bean.ParamData
import com.galsatro.g48t.enums.DownloadStatusDataType
import com.galsatro.g48t.enums.DownloadType
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.SystemId
import com.galsatro.g48t.message.CameraDownloadMediaFileStatusMessage

class G48TDownloadPacket(val componentIndexType: ComponentIndexType) {

    //payload数据长度
    private var payloadLength: Int = 0

    //包头标识，固定填0xFD
    val header: Byte = 0xFD.toByte()

    var receiverSysId: SystemId = SystemId.CAMERA
    var receiverCompId: Int = 1

    /**
     * The setter keeps payloadLength equal to payload.size(). The getter is renamed for the JVM so
     * it doesn't clash with the explicit getPayload below.
     */
    var payload: G48TPayload = G48TPayload()
        @JvmName("payloadValue") get
        set(payload) {
            field = payload
            payloadLength = payload.size()
        }
    fun getPayload() = payload

    var sendSysId: SystemId = SystemId.APP
    var sendCompId: Int = 1

    /**
     * Exposed as a field so no generated getter clashes with getMsgId().
     */
    @JvmField
    var msgId = G48TMessageId.UNKNOWN
    fun getMsgId() = msgId

    var seq = 0

    var crc: Int = 0

    /**
     * Sets the length directly without a payload; encodePacket uses whichever length was set last.
     */
    constructor(payloadLength: Int, componentIndexType: ComponentIndexType = ComponentIndexType.PORT_1): this(componentIndexType) {
        this.payloadLength = payloadLength
    }


    fun encodePacket(): ByteArray {
        // 11 字节包头 + payload + 2 字节 CRC
        val customSize = payloadLength + 13

        val result = ByteArray(customSize)

        result[0] = header
        // Length is little-endian over two bytes, so payloads above 65535 bytes lose their high
        // bits.
        result[1] = payloadLength.toByte()
        result[2] = payloadLength.shr(8).toByte()

        result[3] = receiverSysId.value.toByte()
        result[4] = receiverCompId.toByte()
        // Only the low 8 bits of seq are sent, so 300 goes out as 44.
        result[5] = seq.toByte()

        result[6] = sendSysId.value.toByte()
        result[7] = sendCompId.toByte()
        // Message id is written as 24 bits, little-endian.
        result[8] = msgId.id.toByte()
        result[9] = msgId.id.shr(8).toByte()
        result[10] = msgId.id.shr(16).toByte()

        payload?.let {
            val bytes = it.payload?.array()?: byteArrayOf()
            if (bytes.isNotEmpty()) {
                // Copies size() bytes from the payload's backing array; an empty array leaves the
                // payload area zero.
                System.arraycopy(bytes, 0, result, 11, it.size())
            }
        }

        // The CRC is computed before its two trailing bytes are filled, then stored low byte
        // first.
        val computeCrc = CRCUtil.crcCalculate(result)
        result[payloadLength + 11] = computeCrc.toByte()
        result[payloadLength + 12] = (computeCrc.shr(8)).toByte()

        return result
    }

    fun unpack(): G48TDownloadMessage? {
        var m: G48TDownloadMessage? = null
        when(msgId) {
            G48TMessageId.DOWNLOAD_MEDIA_FILE_ACK -> {
                val payload = this.payload
                if (payload == null) return m

                m = CameraDownloadMediaFileStatusMessage(this).apply {
                    downloadType = DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType
                    when(DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType) {
                        DownloadType.ORIGINAL_IMAGE,
                        DownloadType.PREVIEW_IMAGE,
                        DownloadType.THUMB_IMAGE,
                        DownloadType.MEDIA_FILE_LIST -> {
                            // The first payload byte selects the reply kind, which decides how the
                            // rest is read.
                            downloadStatusDataType = DownloadStatusDataType.find(payload.byte.toInt())
                            if (downloadStatusDataType == DownloadStatusDataType.PARAM) {
                                data = ParamData().apply {
                                    // A PARAM reply carries a 4-byte length and then a 16-bit CRC.
                                    fileLength = payload.unsignedInt.toInt()
                                    crc = payload.short
                                }
                            } else {
                                // Any other kind is a chunk: a 4-byte start index, then data from
                                // offset 5. A 517-byte payload yields 512 data bytes.
                                data = FileListData().apply {
                                    startPacketIndex = payload.unsignedInt.toInt()

                                    packetData = ByteArray(payload.size() - 5)
                                    payload.data?.array()?.let {
                                        System.arraycopy(it, 5, packetData, 0, packetData.size)
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            else -> {}
        }

        // Null for any message id other than DOWNLOAD_MEDIA_FILE_ACK.
        return m
    }
}
