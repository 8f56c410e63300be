/*
 * Decodes the download link's binary frames into G48TDownloadMessage objects and publishes each
 * one that passes its CRC check on messageProcessor. parseFrame handles a complete frame in one
 * call using only locals. parseByte drives a state machine one byte at a time, keeping partial
 * results in step, length, msgId, payloadSize and packet between calls. Both read the same layout:
 * marker 0xfd, 16-bit little-endian payload length, receiver ids, sequence, sender ids, 24-bit
 * message id, payload, then two CRC bytes.
 */
package com.galsatro.g48t

import android.util.Log
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.utils.Utils
import com.galsatro.g48t.common.G48TDownloadMessage
import com.galsatro.g48t.common.G48TDownloadPacket
import com.galsatro.g48t.enums.DownloadType
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.SystemId
import io.reactivex.rxjava3.processors.PublishProcessor
import okhttp3.internal.and

class DownloadDataPacketUtil(val componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1) {
    private val TAG: String = "DownloadDataPacketUtil"

    /**
     * Frame being assembled by parseByte; replaced once both length bytes are read, and null until
     * the first frame gets that far.
     */
    var packet: G48TDownloadPacket? = null
    private var length: Int = 0
        set(value) {
            field = value
        }
    private var msgId: Int = 0
        set(value) {
            field = value
        }

    /**
     * Number of payload bytes parseByte has stored for the current frame; cleared when a new
     * frame's first length byte arrives.
     */
    private var payloadSize: Int = 0
    /**
     * Hot stream of decoded messages fed by both parse methods; a subscriber sees only messages
     * emitted after it subscribes.
     */
    val messageProcessor = PublishProcessor.create<G48TDownloadMessage>()

    /**
     * Current parseByte state, named after the field just consumed: FIND_HEADER means the marker
     * was seen and the next byte is the low length byte.
     */
    var step: Step = Step.NOT_HEADER

    var lastDownloadType: DownloadType = DownloadType.UNKNOWN

    /**
     * Needs at least 13 bytes (11 header bytes plus 2 CRC bytes for an empty payload) and a
     * leading 0xfd; anything else is dropped without logging.
     */
    fun parseFrame(data: ByteArray) {
        val beginTime = System.currentTimeMillis()
        if (data.size < 13 || data[0] != 0xfd.toByte()) {
            return
        }
        // A 20-byte frame can carry at most 20 - 13 = 7 payload bytes, so a declared length of 8
        // is rejected here.
        var len = (data[1] and 0xff) or ((data[2] and 0xff) shl 8)
        if (len > data.size - 13) {
            Log.e(TAG, "parseFrame length $len exceeds frame size ${data.size}")
            return
        }
        // A null component index falls back to PORT_1, the same key getInstance uses.
        val downloadPacket = G48TDownloadPacket(len, componentIndexType ?: ComponentIndexType.PORT_1)
        downloadPacket.receiverSysId = SystemId.find(data[3])
        downloadPacket.receiverCompId = data[4].toInt()
        downloadPacket.seq = data[5].toInt() and 0xff
        downloadPacket.sendSysId = SystemId.find(data[6])
        downloadPacket.sendCompId = data[7].toInt()

        // Message id is three bytes, low first: 0x01, 0x02, 0x00 gives 0x000201.
        val msgId = (data[8] and 0xff) or ((data[9] and 0xff) shl 8) or ((data[10] and 0xff) shl 16)
        downloadPacket.msgId = G48TMessageId.find(msgId)

        //判断命令字是否存在
        if (downloadPacket.msgId == G48TMessageId.UNKNOWN) {
            Log.e("TAG", String.format("G48TMessageId.UNKNOWN %x: ", msgId) +
                    " " + Utils.hexString(data))
            return
        }

        // Payload occupies indices 11 until 11 + len; with len 7 that is 11..17, and the CRC bytes
        // follow at 18 and 19.
        downloadPacket.payload?.payload?.put(data, 11, len)

        downloadPacket.crc = data[len + 11] and 0xff
        downloadPacket.crc = downloadPacket.crc or ((data[len + 12] and 0xffff) shl 8)

        // The CRC is recomputed over the packet as re-encoded by encodePacket, and only its low 16
        // bits are compared with the received value.
        val crcCal = CRCUtil.crcCalculate(downloadPacket.encodePacket()) and 0xFFFF

        if (crcCal == downloadPacket.crc and 0xffff) {
            // unpack may return null, and then nothing is emitted even though the CRC matched.
            val downloadMessage = downloadPacket.unpack()
            if (downloadMessage != null) {
                Log.e(TAG, "parseFrame耗时: " + (System.currentTimeMillis() - beginTime))
                messageProcessor.onNext(downloadMessage!!)
            }
        } else {
            Log.e("TAG", String.format("parse: %x  %x", crcCal, downloadPacket.crc) +
                    "  " + Utils.hexString(downloadPacket.encodePacket()))
        }

    }

    fun getMessageId(data: ByteArray) {
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first: 0x3A gives "3A" and -1 gives
     * "FF".
     */
    fun byteArrayToHexString(byteArray: ByteArray): String {
        val hexChars = CharArray(byteArray.size * 2)
        for (i in byteArray.indices) {
            val v = byteArray[i].toInt() and 0xFF
            hexChars[i * 2] = "0123456789ABCDEF"[v ushr 4]
            hexChars[i * 2 + 1] = "0123456789ABCDEF"[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Bytes must be fed in stream order. A byte that does not fit the expected field returns the
     * parser to NOT_HEADER, dropping the partial frame. Complete valid frames are emitted on
     * messageProcessor rather than returned.
     */
    fun parseByte(data: Byte) {

        when (step) {
            Step.NOT_HEADER -> {
                if (data == 0xfd.toByte()) {
                    step = Step.FIND_HEADER
                }
            }
            Step.FIND_HEADER -> {
                // The byte after the marker is the low length byte; the previous frame's counters
                // are cleared here.
                length = data and 0xff
                msgId = 0
                payloadSize = 0
                step = Step.FIND_LENGTH_LOW
            }
            Step.FIND_LENGTH_LOW -> {
                // High length byte: 0x05 followed by 0x01 gives 0x0105 = 261 payload bytes.
                length = ((data and 0xff) shl 8) or length
                Log.e(TAG, "FIND_LENGTH: " + length)
                packet = G48TDownloadPacket(length)
                step = Step.FIND_LENGTH_HIGH
            }
            Step.FIND_LENGTH_HIGH -> {
                // The receiver system id must be known to SystemId, otherwise the frame is
                // abandoned.
                val systemId = SystemId.find(data)
                if (systemId != SystemId.UNKNOWN) {
                    packet?.receiverSysId = systemId
                    step = Step.FIND_REC_SYS_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }
            Step.FIND_REC_SYS_ID -> {
                // The receiver component id is accepted only when it equals 1; the sender's is
                // checked the same way below.
                if (data == 1.toByte()) {
                    packet?.receiverCompId = 1
                    step = Step.FIND_REC_COMP_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }
            Step.FIND_REC_COMP_ID -> {
                packet?.seq = data.toInt() and 0xff
                step = Step.FIND_SEQ
            }
            Step.FIND_SEQ -> {
                val systemId = SystemId.find(data)
                if (systemId != SystemId.UNKNOWN) {
                    packet?.sendSysId = systemId
                    step = Step.FIND_SEND_SYS_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }
            Step.FIND_SEND_SYS_ID -> {
                if (data == 1.toByte()) {
                    packet?.sendCompId = 1
                    step = Step.FIND_SEND_COMP_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }
            Step.FIND_SEND_COMP_ID -> {
                // The three message id bytes arrive low first and are combined in msgId over three
                // calls.
                msgId = (data and 0xff)
                step = Step.MSG_ID_LOW
            }
            Step.MSG_ID_LOW -> {
                msgId = ((data and 0xff) shl 8) or msgId
                step = Step.MSG_ID_MEDIUM
            }
            Step.MSG_ID_MEDIUM -> {
                msgId = ((data and 0xff) shl 16) or msgId
                val thermalMessageId = G48TMessageId.find(msgId)
                packet?.msgId = thermalMessageId

                if (packet?.msgId == G48TMessageId.UNKNOWN) {
                    Log.e(TAG, "G48TMessageId.UNKNOWN: " + msgId)
                }

                // An unknown id is only logged here and rejected once the frame ends. With an
                // empty payload the collecting state is skipped and the next byte is read as the
                // low CRC byte.
                step = if (length == 0) Step.PAYLOAD else Step.MSG_ID_HIGH
            }
            Step.MSG_ID_HIGH -> {
                // Collects payload bytes until payloadSize equals length; with length 3 the third
                // byte moves the parser on to the CRC.
                payloadSize++
                packet?.payload?.putByte(data)
                if (payloadSize == length) {
                    step = Step.PAYLOAD
                }
            }
            Step.PAYLOAD -> {
                packet?.crc = data and 0xff
                step = Step.CRC_LOW
            }
            Step.CRC_LOW -> {
                packet?.crc = ((data and 0xffff) shl 8) or (packet?.crc ?: 0)

                step = Step.CRC_HIGH
                // This recursive call runs the CRC_HIGH check at once with the same byte, which
                // that state does not read, so the frame finishes on its last CRC byte.
                parseByte(data)
            }
            Step.CRC_HIGH -> {
                //CRC校验

                val msgId: G48TMessageId = if (packet?.msgId != null) packet?.msgId as G48TMessageId else G48TMessageId.UNKNOWN
                val bytes = packet?.payload?.data?.array()?.let { String(it) }
                bytes?.let {
                    Log.e(TAG, "parseByte: " + msgId+ "  "+bytes)
                }
                // A frame with an unknown message id is discarded only after all its bytes were
                // consumed.
                if(msgId==G48TMessageId.UNKNOWN){
                    step = Step.NOT_HEADER
                    return
                }
                val crcCalculate = CRCUtil.crcCalculate(packet?.encodePacket()) and 0xFFFF
                if (crcCalculate == (packet?.crc ?: 0xffff) and 0xffff) {
                    val downloadMessage = packet?.unpack()
                    if (downloadMessage != null) {
                        // this.msgId is the raw integer field, not the enum local declared above.
                        Log.e(TAG, "parseByte onNext: " + this.msgId)
                        messageProcessor.onNext(downloadMessage!!)
                    }
                } else {
                    Log.e(TAG, "CRC 出错")
                }
                // Every completed frame, valid or not, sends the parser back to searching for a
                // marker.
                step = Step.NOT_HEADER
            }
        }
    }

    enum class Step {
        NOT_HEADER, FIND_HEADER, FIND_LENGTH_LOW, FIND_LENGTH_HIGH, FIND_REC_SYS_ID, FIND_REC_COMP_ID, FIND_SEQ, FIND_SEND_SYS_ID, FIND_SEND_COMP_ID, MSG_ID_LOW, MSG_ID_MEDIUM, MSG_ID_HIGH, PAYLOAD, CRC_LOW, CRC_HIGH
    }

    companion object {
        private val protocolMap = mutableMapOf<ComponentIndexType, DownloadDataPacketUtil>()
        /**
         * One parser per component index, created on first request; a null index maps to the
         * PORT_1 entry.
         */
        fun getInstance(componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1) = protocolMap.getOrPut(componentIndexType ?: ComponentIndexType.PORT_1) {
            DownloadDataPacketUtil(componentIndexType)
        }
    }
}
