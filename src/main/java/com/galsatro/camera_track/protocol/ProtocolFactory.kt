/*
 * Builds binary command frames for a gimbal camera link. Each public method assembles a short
 * payload of a command-set byte, a command id and optional arguments, then passes it to
 * generateSendCmd. generateSendCmd wraps the payload with a header, length, sum byte, sequence
 * number, status, sender and receiver bytes, and a trailing CRC16. The seq counter is the only
 * state and is shared by every frame this instance builds, so each built frame takes the next
 * sequence number. Enum ordinals are used directly as wire values for zoom type, palette and video
 * mode.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import com.galsatro.camera_track.calculateCRC16
import com.galsatro.drone.camera.enums.ThermalVideoMode

class ProtocolFactory : ITrackProtocol {

    /**
     * Frame sequence number, written as its low 16 bits in little-endian order, so on the wire it
     * wraps after 65535.
     */
    private var seq = 0

    /**
     * Ordinals are the wire values (ZoomIn 0, ZoomOut 1, ZoomRate 2), so reordering the constants
     * changes the bytes sent.
     */
    private enum class ZoomType {
        ZoomIn,
        ZoomOut,
        ZoomRate
    }


    override fun setColorPaletteCmd(colorPalette: ColorPalette): ByteArray {
        return generateSendCmd(
            setThermalColorPalette(
                colorPalette
            )
        )
    }

    override fun startSingleLaserCmd(): ByteArray {
        return generateSendCmd(byteArrayOf(CmdSetType.Laser.value, LaserCmdId.SingleLaser.value))
    }

    override fun startContinuousLaserCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Laser.value,
                LaserCmdId.ContinuousLaser.value
            )
        )
    }

    override fun stopContinuousLaserCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Laser.value,
                LaserCmdId.StopContinuousLaser.value
            )
        )
    }

    override fun captureCmd(): ByteArray {
        return generateSendCmd(byteArrayOf(CmdSetType.Track.value, TrackCmdId.Capture.value))
    }

    override fun takeVideoCmd(): ByteArray {
        // The trailing byte 1 starts recording; stopVideoCmd sends the same command with 0.
        return generateSendCmd(byteArrayOf(CmdSetType.Track.value, TrackCmdId.TakeVideo.value, 1))
    }

    override fun stopVideoCmd(): ByteArray {
        return generateSendCmd(byteArrayOf(CmdSetType.Track.value, TrackCmdId.TakeVideo.value, 0))
    }

    override fun visibleZoomInCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.VisibleZoom.value,
                ZoomType.ZoomIn.ordinal.toByte()
            )
        )
    }

    override fun visibleZoomOutCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.VisibleZoom.value,
                ZoomType.ZoomOut.ordinal.toByte()
            )
        )
    }

    /**
     * Only the low 8 bits of rate are sent, so a rate of 300 arrives as 44.
     */
    override fun visibleZoomRateCmd(rate: Int): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.VisibleZoom.value,
                ZoomType.ZoomRate.ordinal.toByte(),
                rate.toByte()
            )
        )
    }

    override fun thermalZoomInCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.ThermalZoom.value,
                ZoomType.ZoomIn.ordinal.toByte()
            )
        )
    }

    override fun thermalZoomOutCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.ThermalZoom.value,
                ZoomType.ZoomOut.ordinal.toByte()
            )
        )
    }

    override fun thermalZoomRateCmd(rate: Int): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.ThermalZoom.value,
                ZoomType.ZoomRate.ordinal.toByte(),
                rate.toByte()
            )
        )
    }

    /**
     * Sends the ThermalVideoMode ordinal, so the bytes depend on that enum's declaration order.
     */
    override fun setVideoModeCmd(videoMode: ThermalVideoMode): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.VideoMode.value,
                videoMode.ordinal.toByte()
            )
        )
    }

    override fun setIPCmd(ip: String): ByteArray {
        val ipList = ip.split(".")
        // Malformed input returns an empty array without building a frame, so seq does not
        // advance. An empty part, as in "1..2.3", fails toIntOrNull.
        if (ipList.size != 4) return byteArrayOf()
        if (ipList.any { it.toIntOrNull() == null }) return byteArrayOf()
        // Each part is truncated to one byte without a range check, so 256 becomes 0 and -1
        // becomes 0xFF.
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.IP.value,
                ipList[0].toInt().toByte(),
                ipList[1].toInt().toByte(),
                ipList[2].toInt().toByte(),
                ipList[3].toInt().toByte()
            )
        )

    }

    override fun changeTrackTag(gravity: Int): ByteArray {
        //todo 具体策略没实现
        return byteArrayOf()
    }

    override fun requestThermalZoomRateCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.ThermalZoomRate.value
            )
        )
    }

    override fun requestVisibleZoomRateCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.VisibleZoomRate.value
            )
        )
    }

    override fun requestSDStatusCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.SDStatus.value
            )
        )
    }

    override fun requestRecordTimeCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.RecordTime.value
            )
        )
    }

    override fun requestVideoModeCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.RequestVideoMode.value
            )
        )
    }

    override fun startTrackCmd(
        rect: Rect,
        type: Int
    ): ByteArray {
        // Position and size are each sent as 16-bit big-endian values. For left 300, top 20, right
        // 400, bottom 120, the payload after the ids is 01 2C 00 14 00 64 00 64.
        val w = rect.right - rect.left
        val h = rect.bottom - rect.top
        return generateSendCmd(
            byteArrayOf(CmdSetType.Track.value, TrackCmdId.StartTrack.value, (rect.left shr 8).toByte(),
            rect.left.toByte(), (rect.top shr 8).toByte(), rect.top.toByte(),
            (w shr 8).toByte(), w.toByte(),
            (h shr 8).toByte(), h.toByte()
        ))
    }

    override fun stopTrackCmd(): ByteArray {
        return generateSendCmd(
            byteArrayOf(
                CmdSetType.Track.value,
                TrackCmdId.StopTrack.value
            )
        )
    }

    /**
     * Frame layout: 0xAA, two version/length bytes, one sum byte over those first three, seq low
     * and high, STS, sender, receiver, the payload, then CRC16 low and high. The 11 fixed bytes
     * plus the payload give the full frame length. For captureCmd's 2-byte payload the length is
     * 13, the length bytes are 04 0D, and the sum byte is (0xAA + 0x04 + 0x0D) and 0xFF = 0xBB.
     */
    private fun generateSendCmd(data: ByteArray): ByteArray {
        val sendData = mutableListOf<Byte>()
        sendData.add(0xAA.toByte())
        sendData.addAll(getVersionLen(11 + data.size).toList())
        // sum() adds the signed bytes into an Int; toByte keeps the low 8 bits, which equals the
        // unsigned sum modulo 256.
        sendData.add(sendData.sum().toByte())
        sendData.add(seq.toByte())
        sendData.add((seq shr 8).toByte())
        sendData.add(getSTS())

        sendData.add(getSender())
        sendData.add(getReceiver())
        sendData.addAll(data.toList())
        // The CRC covers every byte from the header through the payload and is appended low byte
        // first.
        val crc = calculateCRC16(sendData.toByteArray())

        sendData.add(crc.toByte())
        sendData.add((crc shr 8).toByte())
        // Incremented only after the frame is complete, so the number just written is the one this
        // frame carries.
        seq++
        return sendData.toByteArray()
    }

    /**
     * 设置彩色调色板模式
     */
    private fun setThermalColorPalette(colorPalette: ColorPalette): ByteArray {
        return byteArrayOf(
            CmdSetType.Thermal.value,
            ThermalCmdId.ColorPalette.value,
            colorPalette.ordinal.toByte()
        )
    }

    /**
     * Address bytes placed in every frame: the sender is FightControl (16) and the receiver is
     * GIMBAL (8).
     */
    private enum class Device(val value: Byte) {
        PC(0),
        GIMBAL(8),
        FightControl(16)
    }

    enum class VideoMode {
        VISIBLE,
        THERMAL,
        VISIBLE_THERMAL,
        THERMAL_VISIBLE,
    }

    /**
     * 获取发送方ID
     */
    private fun getSender(): Byte {
        return Device.FightControl.value
    }

    /**
     * 获取接收方ID
     */
    private fun getReceiver(): Byte {
        return Device.GIMBAL.value
    }


    /**
     * 获取校验码
     */
    private fun getCheckSum(): Byte {
        return 1
    }

    /**
     * STS byte: 4 when encrypted, otherwise 0
     */
    private fun getSTS(encryption: Boolean = false): Byte {
        // generateSendCmd calls this with the default, so every frame built here carries STS 0.
        if (encryption) {
            return 4
        }
        return 0

    }

    /**
     * bit[0:9]: LEN
     * bit[10:15]: version
     */
    private fun getVersionLen(length: Int): ByteArray {
        // The length is masked to 10 bits and bit 10 is set, which puts version 1 in the top six
        // bits. A length of 13 becomes 0x040D, and lengths above 1023 wrap.
        val mLeng = (length and 0x03FF) or 0x0400
        return byteArrayOf((mLeng shr 8).toByte(), mLeng.toByte())
    }


}
