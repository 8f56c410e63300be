/*
 * Turns raw received bytes into G48TMessage objects, either from one complete buffer with
 * parseFrame or one byte at a time with parseByte or parse. The byte-wise paths walk the Step
 * state machine. They build a G48TPacket in the shared fields as each header field, payload byte
 * and CRC byte arrives, and drop back to NOT_HEADER on any rejected byte or at the end of a frame.
 * Each path recomputes the CRC from the packet's encoded form and emits the unpacked message on
 * messageProcessor only when it matches the received 16 bits. A hex formatter for byte arrays is
 * also included.
 */
package com.galsatro.g48t

import android.util.Log

import com.galsatro.drone.utils.Utils
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.SystemId

import io.reactivex.rxjava3.processors.PublishProcessor

class DataPacketUtil {
    private val TAG = "DataPacketUtil"
    val frameProcessor: PublishProcessor<ByteArray> = PublishProcessor.create()
    /**
     * Every path below emits here only after a CRC match and a non-null unpack. As a
     * PublishProcessor it hands each message only to the subscribers present at that moment, so
     * nothing is kept for later subscribers.
     */
    val messageProcessor: PublishProcessor<G48TMessage> = PublishProcessor.create()
    /**
     * Frame under construction for the byte-wise parsers. A new packet sized by the length byte
     * replaces it at the start of each frame, so reading it mid-frame shows partly filled fields.
     */
    var packet: G48TPacket? = null
    /**
     * length is the payload byte count from the frame's second byte (0 to 255), payloadSize counts
     * the payload bytes stored so far, and msgId collects the 24-bit id one byte at a time.
     */
    private var length = 0
    private var payloadSize = 0
    private var msgId = 0
    /**
     * parseByte and parse share step, packet, length, payloadSize and msgId, so one byte stream
     * must go through only one of them at a time.
     */
    var step = Step.NOT_HEADER


    // Frame layout: 0xFD, payload length, receiver sys/comp id, seq, sender sys/comp id,
    // 3-byte message id (little endian), payload, 2-byte CRC (little endian)
    fun parseFrame(data: ByteArray) {
        // The smallest frame is 12 bytes: 10 header bytes plus 2 CRC bytes around an empty
        // payload. Shorter input, or input without a 0xFD start, is dropped silently.
        if (data.size < 12 || data[0] != 0xfd.toByte()) return
        val length = data[1].toInt() and 0xff
        // A frame with payload length n spans 12 + n bytes, so n = 5 needs at least 17. Trailing
        // bytes are ignored, so each call reads one frame only.
        if (data.size < 12 + length) return
        // parseFrame uses only locals, so it leaves the byte-wise parser state untouched.
        val packet = G48TPacket(length)
        // Unlike the byte-wise parsers, this path does not reject unknown system ids or component
        // ids other than 1; it stores whatever arrives.
        packet.receiverSysId = SystemId.find(data[2])
        packet.receiverCompId = data[3].toInt()
        packet.seq = data[4].toInt() and 0xff
        packet.sendSysId = SystemId.find(data[5])
        packet.sendCompId = data[6].toInt()
        // Example: bytes 0x34, 0x12, 0x00 at offsets 7 to 9 give id 0x001234. Each byte is masked
        // to 8 bits before shifting, so a negative Byte cannot set the upper bits.
        val msgId =
            (data[7].toUInt() and 0xffu or (data[8].toUInt() and 0xffu shl 8) or (data[9].toUInt() and 0xffu shl 16)).toInt()
        packet.msgId = G48TMessageId.find(msgId)
        // Unknown ids are rejected before the payload copy and the CRC check, so such frames are
        // never emitted.
        if (packet.msgId == G48TMessageId.UNKNOWN) {
            Log.e("TAG", String.format("G48TMessageId.UNKNOWN %x:  " + Utils.hexString(data), msgId))
            return
        }
        // The payload starts right after the 10 header bytes, at offset 10.
        for (i in 0 until length) {
            packet.payload?.putByte(data[i + 10])
        }
        packet.crc = data[10 + length].toInt() and 0xff
        // The high byte is masked with 0xffff, not 0xff, so a byte of 0x80 or more sign-extends:
        // 0x80 gives 0xFF80, shifted to 0xFF8000. The 16-bit mask in the comparison below keeps
        // only 0x8000.
        packet.crc = ((data[11 + length].toInt() and 0xffff) shl 8) or (data[10 + length].toInt() and 0xff)
        // The CRC is recomputed from the packet re-encoded out of its parsed fields, not from the
        // received bytes.
        val crcCalculate = CRCUtil.crcCalculate(packet.encodePacket()) and 0xffff
        if (crcCalculate == (packet.crc and 0xffff)) {
            packet.unpack()?.let {
                messageProcessor.onNext(it)
            }
        } else {
            Log.e("TAG", String.format("parse: %x  %x  " + Utils.hexString(packet.encodePacket()), crcCalculate, packet.crc))
        }
    }

    /**
     * Feeds one received byte into the Step machine, so every byte must be passed in arrival
     * order. A byte that fails a check resets the machine to NOT_HEADER without being tested as a
     * new 0xFD, so resynchronising waits for the next 0xFD after it.
     */
    fun parseByte(data: Byte) {
        when (step) {
            Step.NOT_HEADER -> {
                if (data == 0xfd.toByte()) {
                    step = Step.FIND_HEADER
                }
            }

            // The byte after 0xFD is the payload length. The counters are cleared and a fresh
            // packet is created here, so nothing carries over from an aborted frame.
            Step.FIND_HEADER -> {
                length = data.toUByte().toInt()
                msgId = 0
                payloadSize = 0
                packet = G48TPacket(length)
                step = Step.FIND_LENGTH
            }

            // This state reads the receiver system id that follows the length byte. An id that
            // SystemId cannot map aborts the frame.
            Step.FIND_LENGTH -> {
                val find = SystemId.find(data)
                if (find != SystemId.UNKNOWN) {
                    packet?.receiverSysId = find
                    step = Step.FIND_REC_SYS_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }

            // Only component id 1 is accepted for the receiver, and the same holds for the sender
            // below; any other value aborts the frame.
            Step.FIND_REC_SYS_ID -> {
                if (data == 0x01.toByte()) {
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
                val find = SystemId.find(data)
                if (find != SystemId.UNKNOWN) {
                    packet?.sendSysId = find
                    step = Step.FIND_SEND_SYS_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }

            Step.FIND_SEND_SYS_ID -> {
                if (data == 0x01.toByte()) {
                    packet?.sendCompId = 1
                    step = Step.FIND_SEND_COMP_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }

            // The message id arrives as three bytes, lowest first, and is rebuilt across this
            // state and the next two.
            Step.FIND_SEND_COMP_ID -> {
                msgId = data.toInt() and 0xff
                step = Step.MSG_ID_LOW
            }

            Step.MSG_ID_LOW -> {
                msgId = msgId or ((data.toInt() and 0xff) shl 8)
                step = Step.MSG_ID_MEDIUM
            }

            Step.MSG_ID_MEDIUM -> {
                msgId = msgId or ((data.toInt() and 0xff) shl 16)
                packet?.msgId = G48TMessageId.find(msgId)
                if(packet?.msgId == G48TMessageId.REGION_TRACK_STATUS){
                    Log.e(TAG, "G48TMessageId.REGION_TRACK_STATUS: " )
                }
                if(packet?.msgId == G48TMessageId.THERMAL_ZOOM_RATE_ACK){
                    // This dump runs before any payload byte has been stored, so it shows the
                    // packet only as parsed up to the id.
                    Log.e(TAG, "parseByte THERMAL_ZOOM_RATE_ACK: ${Utils.hexString(packet!!.encodePacket())}")
                }
                if(packet?.msgId == G48TMessageId.UNKNOWN){
                    Log.e(TAG, "G48TMessageId.UNKNOWN: ${msgId}" )
                }
                // With an empty payload, the payload-storing MSG_ID_HIGH state is skipped and the
                // next byte is read as the CRC low byte. Without this branch, payloadSize would
                // pass 0 and never equal length, so the machine would keep consuming bytes.
                step = if (length == 0) Step.PAYLOAD else Step.MSG_ID_HIGH
            }

            Step.MSG_ID_HIGH -> {
                // payloadSize is incremented before the comparison, so with length 3 the third
                // payload byte moves the machine on to PAYLOAD, whose next byte is the CRC low
                // byte.
                payloadSize++
                packet?.payload?.putByte(data)
                if (payloadSize == length) step = Step.PAYLOAD
            }

            Step.PAYLOAD -> {
                packet?.crc = data.toInt() and 0xff
                step = Step.CRC_LOW
            }

            Step.CRC_LOW -> {
                // The same 16-bit masking as in parseFrame keeps the sign-extension bits of a byte
                // of 0x80 or more out of the comparison below.
                packet?.crc = ((data.toInt() and 0xffff) shl 8) or (packet?.crc ?: 0)
                step = Step.CRC_HIGH
                // The high CRC byte ends the frame: finish it now, not on the next frame's 0xFD.
                parseByte(data)
            }

            Step.CRC_HIGH -> {
                val msgId: G48TMessageId = packet?.msgId ?: G48TMessageId.UNKNOWN
                // A frame whose id did not map is discarded here without computing the CRC.
                if(msgId == G48TMessageId.UNKNOWN) {
                    step = Step.NOT_HEADER
                    return
                }
                val crcCalculate = CRCUtil.crcCalculate(packet?.encodePacket())
                // If packet is null, the received CRC falls back to 0xFFFF, so the check passes
                // only when the computed CRC equals that value.
                val isCheck = (crcCalculate and 0xffff) == ((packet?.crc ?: 65535) and 0xffff)
                if(msgId == G48TMessageId.THERMAL_SETTINGS_ACK){
                    Log.e(TAG, "parseByte THERMAL_SETTINGS_ACK:  ${Utils.hexString(packet?.encodePacket() ?: byteArrayOf())}")
                }
                if(msgId == G48TMessageId.SYSTEM_STATUS) {
                }
                if (isCheck){
                    packet?.unpack()?.let {
                        when(msgId){
                            else -> {

                            }
                        }
                        messageProcessor.onNext(it)
                    }
                }else{
                    Log.e(TAG, String.format("parse: %x  %x  " + Utils.hexString(packet?.encodePacket() ?: byteArrayOf()), crcCalculate, packet?.crc))
                }
                // Every completed frame, matched or not, returns the machine to NOT_HEADER, so the
                // next 0xFD starts a fresh frame.
                step = Step.NOT_HEADER
            }
        }
    }

    /**
     * The states are listed in frame order. Each is named for the field just consumed, so the
     * current state tells which byte is expected next, not which one is being read.
     */
    enum class Step {
        NOT_HEADER,
        FIND_HEADER,
        FIND_LENGTH,
        FIND_REC_SYS_ID,
        FIND_REC_COMP_ID,
        FIND_SEQ,
        FIND_SEND_SYS_ID,
        FIND_SEND_COMP_ID,
        MSG_ID_LOW,
        MSG_ID_MEDIUM,
        MSG_ID_HIGH,
        PAYLOAD,
        CRC_LOW,
        CRC_HIGH
    }

    /**
     * This is the same state machine as parseByte, but unknown message ids still go through the
     * CRC check.
     */
    fun parse(data: Byte) {
        when (step) {
            Step.NOT_HEADER -> {
                if (data == 0xfd.toByte()) {
                    step = Step.FIND_HEADER
                }
            }

            Step.FIND_HEADER -> {
                length = data.toInt() and 0xff
                msgId = 0
                payloadSize = 0
                packet = G48TPacket(length)
                step = Step.FIND_LENGTH
            }

            Step.FIND_LENGTH -> {
                val find = SystemId.find(data)
                if (find != SystemId.UNKNOWN) {
                    packet?.receiverSysId = find
                    step = Step.FIND_REC_SYS_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }

            Step.FIND_REC_SYS_ID -> {
                if (data == 0x01.toByte()) {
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
                val find = SystemId.find(data)
                if (find != SystemId.UNKNOWN) {
                    packet?.sendSysId = find
                    step = Step.FIND_SEND_SYS_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }

            Step.FIND_SEND_SYS_ID -> {
                if (data == 0x01.toByte()) {
                    packet?.sendCompId = 1
                    step = Step.FIND_SEND_COMP_ID
                } else {
                    step = Step.NOT_HEADER
                }
            }

            Step.FIND_SEND_COMP_ID -> {
                msgId = data.toInt() and 0xff
                step = Step.MSG_ID_LOW
            }

            Step.MSG_ID_LOW -> {
                msgId = msgId or ((data.toInt() and 0xff) shl 8)
                step = Step.MSG_ID_MEDIUM
            }

            Step.MSG_ID_MEDIUM -> {
                msgId = msgId or ((data.toInt() and 0xff) shl 16)
                packet?.msgId = G48TMessageId.find(msgId)
                // Here an unknown id is only logged; the frame still goes on through the payload
                // and CRC states.
                if(packet?.msgId == G48TMessageId.UNKNOWN) Log.e("TAG", "G48TMessageId.UNKNOWN: ${msgId}" )
                step = if (length == 0) Step.PAYLOAD else Step.MSG_ID_HIGH
            }

            Step.MSG_ID_HIGH -> {
                payloadSize++
                packet?.payload?.putByte(data)
                if (payloadSize == length) step = Step.PAYLOAD
            }

            Step.PAYLOAD -> {
                packet?.crc = data.toInt() and 0xff
                step = Step.CRC_LOW
            }

            Step.CRC_LOW -> {
                packet?.crc = ((data.toInt() and 0xffff) shl 8) or (packet?.crc ?: 0)
                step = Step.CRC_HIGH
                parse(data)
            }

            Step.CRC_HIGH -> {
                // The computed CRC is masked once here and compared with the low 16 bits of the
                // received one. A null packet falls back to 0xFFFF, as in parseByte.
                val crcCalculate = CRCUtil.crcCalculate(packet?.encodePacket()) and 0xffff
                if (crcCalculate != ((packet?.crc ?: 65535) and 0xffff)) {
                    Log.e("TAG", String.format("parse: %x  %x  " + Utils.hexString(packet?.encodePacket() ?: byteArrayOf()), crcCalculate, packet?.crc))
                } else {
                    packet?.unpack()?.let {
                        messageProcessor.onNext(it)
                    }
                }
                step = Step.NOT_HEADER
            }
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first, with no separators, and an
     * empty array gives an empty string. Masking with 0xFF first keeps a negative Byte in the
     * range 0 to 255, so -1 gives 0xFF and "FF", and both lookups stay inside the 16-character
     * table.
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

    fun getMessageId(data: ByteArray) {

    }
}
