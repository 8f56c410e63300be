/*
 * Feeds encoded G48TPacket frames into DataPacketUtil and checks what its messageProcessor emits.
 * Each test builds frames addressed from CAMERA to APP, encodes them and passes them in byte by
 * byte through parseByte, or whole through parse in the last test. It then checks the emitted
 * message ids or the decoded CameraVisibleSetting fields. The cases cover emission at each frame's
 * last byte, skipping a zero-length payload, reading a packed weight byte as unsigned, a positive
 * EV code, and a CRC high byte with its top bit set.
 */
package com.galsatro.g48t

import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.SystemId
import com.galsatro.g48t.message.CameraVisibleSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The byte parser hands on each camera frame once its last CRC byte arrives, so no frame is lost. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataPacketUtilTest {
    @Test
    fun eachFrameIsEmittedAtItsLastByte() {
        val parser = DataPacketUtil()
        val got = mutableListOf<G48TMessageId>()
        parser.messageProcessor.subscribe { got.add(it.msgid) }
        for (id in listOf(G48TMessageId.FORMAT_SD_ACK, G48TMessageId.FORMAT_SD_STATUS, G48TMessageId.FORMAT_SD_ACK)) {
            val frame = G48TPacket(3).apply {
                msgId = id
                receiverSysId = SystemId.APP
                sendSysId = SystemId.CAMERA
                // Three zero bytes, matching the payload length of 3 given to the constructor.
                repeat(3) { payload.putByte(0) }
            }.encodePacket()
            frame.forEach { parser.parseByte(it) }
            // Checked after each frame and before the next one starts, so a frame held back until
            // more bytes arrive fails here.
            assertEquals(id, got.lastOrNull())
        }
        // Three frames in, three out: none dropped and none doubled, even though FORMAT_SD_ACK is
        // sent twice.
        assertEquals(3, got.size)
    }

    @Test
    fun aFrameWithoutPayloadIsPassedOver() {
        val parser = DataPacketUtil()
        val got = mutableListOf<G48TMessageId>()
        parser.messageProcessor.subscribe { got.add(it.msgid) }
        for ((id, length) in listOf(G48TMessageId.GIMBAL_FIRMWARE_VERSION to 0, G48TMessageId.FORMAT_SD_ACK to 3)) {
            G48TPacket(length).apply {
                msgId = id
                receiverSysId = SystemId.APP
                sendSysId = SystemId.CAMERA
                repeat(length) { payload.putByte(0) }
            }.encodePacket().forEach { parser.parseByte(it) }
        }
        // The empty GIMBAL_FIRMWARE_VERSION frame yields nothing, and the frame after it is still
        // parsed.
        assertEquals(listOf(G48TMessageId.FORMAT_SD_ACK), got)
    }

    @Test
    fun aHighThermalMergeWeightIsReadUnsigned() {
        val parser = DataPacketUtil()
        val got = mutableListOf<CameraVisibleSetting>()
        parser.messageProcessor.subscribe { if (it is CameraVisibleSetting) got.add(it) }
        // the visible settings answer: merge on (byte 19), thermal weight 8 and visible 2 in byte 20
        G48TPacket(21).apply {
            msgId = G48TMessageId.VISIBLE_SETTINGS_ACK
            receiverSysId = SystemId.APP
            sendSysId = SystemId.CAMERA
            // Nineteen zero bytes, then the merge flag at index 19 and the weights at index 20: 21
            // bytes in all.
            repeat(19) { payload.putByte(0) }
            payload.putByte(1)
            // 0x82 is 130 unsigned but -126 as a signed byte; the expected thermal weight 8 is its
            // high nibble and visible 2 its low nibble.
            payload.putByte(0x82.toByte())
        }.encodePacket().forEach { parser.parseByte(it) }
        assertEquals(listOf(8 to 2), got.map { it.thermalWeight to it.visibleWeight })
    }

    @Test
    fun aPositiveExposureCompensationReadsItsOwnStep() {
        val parser = DataPacketUtil()
        val got = mutableListOf<CameraVisibleSetting>()
        parser.messageProcessor.subscribe { if (it is CameraVisibleSetting) got.add(it) }
        // the visible settings answer with EV +1.0 (code 0x1C in byte 8)
        G48TPacket(21).apply {
            msgId = G48TMessageId.VISIBLE_SETTINGS_ACK
            receiverSysId = SystemId.APP
            sendSysId = SystemId.CAMERA
            repeat(8) { payload.putByte(0) }
            payload.putByte(0x1C)
            // Pads the payload to the full 21 bytes (8 + 1 + 12).
            repeat(12) { payload.putByte(0) }
        }.encodePacket().forEach { parser.parseByte(it) }
        assertEquals(listOf(1.0f), got.map { it.ev.value })
    }

    @Test
    fun parseTakesAFrameWhoseCrcHighByteIsHigh() {
        val parser = DataPacketUtil()
        val got = mutableListOf<G48TMessageId>()
        parser.messageProcessor.subscribe { got.add(it.msgid) }
        // the first sequence number whose frame ends in a CRC high byte of 0x80 or more
        (0..255).map { n ->
            G48TPacket(3).apply {
                msgId = G48TMessageId.FORMAT_SD_ACK
                receiverSysId = SystemId.APP
                sendSysId = SystemId.CAMERA
                // Each sequence number gives a different CRC. Kotlin bytes are signed, so last() <
                // 0 picks the first frame whose final byte is 0x80 or above, and first throws if
                // none of the 256 does.
                seq = n
                repeat(3) { payload.putByte(0) }
            }.encodePacket()
        }.first { it.last() < 0 }.forEach { parser.parse(it) }
        assertEquals(listOf(G48TMessageId.FORMAT_SD_ACK), got)
    }
}
