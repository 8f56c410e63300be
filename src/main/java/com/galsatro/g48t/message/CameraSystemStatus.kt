/*
 * Decodes a camera status report into mode, video, photo and SD card fields, and builds no
 * outgoing packet. Given a packet, the constructor copies its id into msgid and passes its payload
 * to the G48TPayload unpack. That unpack reads each field through the payload's byte and
 * unsignedShort accessors, in the same field order as the fixed offsets the ByteArray unpack uses.
 * The two paths differ in two ways: the payload path also rewrites cameraMode for burst and
 * time-lapse photo modes, and it takes the capacities unscaled, while the array path builds each
 * one from a low and a high byte and multiplies by 10. Every field keeps its default until one of
 * the unpack methods runs.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.BitRateLevel
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.camera.enums.SDCardStatus
import com.galsatro.drone.camera.enums.ShootPhotoMode
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraSystemStatus : G48TMessage {
    /**
     * The packet constructor replaces this with the packet's own id, so it need not stay
     * SYSTEM_STATUS.
     */
    override var msgid: G48TMessageId = G48TMessageId.SYSTEM_STATUS

    /**
     * These stay UNKNOWN only until an unpack runs, because both unpack paths map every input byte
     * to a known value.
     */
    var cameraMode: CameraMode = CameraMode.UNKNOWN
    var resolutionType: ResolutionType = ResolutionType.RESOLUTION_UNKNOWN
    var videoMimeType: VideoMimeType = VideoMimeType.UNKNOWN

    var videoMode: ThermalVideoMode =ThermalVideoMode.UNKNOWN
    var bitRateLevel: BitRateLevel =BitRateLevel.UNKNOWN
    var photoMode: ShootPhotoMode = ShootPhotoMode.NORMAL // 1: burst, 2: time lapse, otherwise normal

    /**
     * Both counts default to 3 and are overwritten with the raw signed byte, so a wire byte of
     * 0xC8 becomes -56.
     */
    var lapseTime :Int=3
    var burstCount :Int=3


    var sdCardStatus: SDCardStatus =SDCardStatus.UNKNOWN
    var sdCardTotalCapacity =0
    var sdCardRemaining =0
    var sdCardUsed =0

    /**
     * Returns null because no outgoing form is built for this message.
     */
    override fun pack(): G48TPacket? {
        return null
    }

    constructor() : super()

    /**
     * this() runs first so that every default is in place before the id is copied and the payload
     * decoded.
     */
    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    /**
     * Needs at least 15 bytes, indices 0 to 14; a shorter array throws
     * ArrayIndexOutOfBoundsException partway through, leaving the earlier fields already updated.
     */
    fun unpack(data: ByteArray) {
        cameraMode = if (data[0] == 0.toByte()) CameraMode.SHOOT_PHOTO else CameraMode.RECORD_VIDEO
        resolutionType = if (data[1] == 0.toByte()) ResolutionType.RESOLUTION_1080P_30 else ResolutionType.RESOLUTION_720P_30
        videoMimeType = if (data[2] == 0.toByte()) VideoMimeType.H264 else VideoMimeType.H265

        // Only 0 and 7 are singled out; any other value, including 1 to 6, counts as visible.
        videoMode = when (data[3].toInt()) {
            0 -> ThermalVideoMode.Thermal
            7 -> ThermalVideoMode.SideBySide
            else -> ThermalVideoMode.Visible
        }

        // Bytes 1 to 6 each pick a level; 0 and any other value fall back to the 1 M level, the
        // same as 1.
        when (data[4].toInt()) {
            1-> bitRateLevel=BitRateLevel.BITRATE_1_M
            2-> bitRateLevel=BitRateLevel.BITRATE_1_5_M
            3-> bitRateLevel=BitRateLevel.BITRATE_2_M
            4-> bitRateLevel=BitRateLevel.BITRATE_4_M
            5-> bitRateLevel=BitRateLevel.BITRATE_8_M
            6-> bitRateLevel=BitRateLevel.BITRATE_12_M
            else-> bitRateLevel=BitRateLevel.BITRATE_1_M
        }

        photoMode = when (data[5].toInt()) {
            1 -> ShootPhotoMode.PHOTO_BURST
            2 -> ShootPhotoMode.TIME_LAPSE
            else -> ShootPhotoMode.NORMAL
        }

        lapseTime=data[6]!!.toInt()
        burstCount=data[7]!!.toInt()

        // Value 3, values above 5 and negative bytes all read as NOT_INSERTED.
        sdCardStatus = when (data[8].toInt()) {
            0 -> SDCardStatus.NORMAL
            1 -> SDCardStatus.ABNORMAL
            2 -> SDCardStatus.LOW_SPEED
            4 -> SDCardStatus.FULL
            5 -> SDCardStatus.FORMAT_ERROR
            else -> SDCardStatus.NOT_INSERTED
        }

        // unsigned high byte * 256 + unsigned low byte, scaled by 10
        sdCardTotalCapacity=(data[10]!!.toUByte().toInt() * 256 + data[9]!!.toUByte().toInt()) * 10
        // Same layout as the total, for example high 2 and low 10 give (2*256+10)*10 = 5220.
        sdCardRemaining = (data[12]!!.toUByte().toInt() * 256 + data[11]!!.toUByte().toInt()) * 10
        // The largest possible result, (255*256+255)*10 = 655350, fits easily in an Int.
        sdCardUsed = (data[14]!!.toUByte().toInt() * 256 + data[13]!!.toUByte().toInt()) * 10
    }

    /**
     * A null payload leaves every field as it was.
     */
    override fun unpack(payload: G48TPayload?) {
        if (payload != null) {
            cameraMode = if (payload.byte == 0.toByte()) CameraMode.SHOOT_PHOTO else CameraMode.RECORD_VIDEO
            resolutionType = if (payload.byte == 0.toByte()) ResolutionType.RESOLUTION_1080P_30 else ResolutionType.RESOLUTION_720P_30
            videoMimeType = if (payload.byte == 0.toByte()) VideoMimeType.H264 else VideoMimeType.H265

            videoMode = when (payload.byte.toInt()) {
                0 -> ThermalVideoMode.Thermal
                7 -> ThermalVideoMode.SideBySide
                else -> ThermalVideoMode.Visible
            }

            when (payload.byte.toInt()) {
                1-> bitRateLevel=BitRateLevel.BITRATE_1_M
                2-> bitRateLevel=BitRateLevel.BITRATE_1_5_M
                3-> bitRateLevel=BitRateLevel.BITRATE_2_M
                4-> bitRateLevel=BitRateLevel.BITRATE_4_M
                5-> bitRateLevel=BitRateLevel.BITRATE_8_M
                6-> bitRateLevel=BitRateLevel.BITRATE_12_M
                else-> bitRateLevel=BitRateLevel.BITRATE_1_M
            }

            // Burst and time lapse also replace the cameraMode decoded from the first byte, which
            // the array path does not do.
            photoMode = when (payload.byte.toInt()) {
                1 -> {
                    cameraMode = CameraMode.PHOTO_BURST
                    ShootPhotoMode.PHOTO_BURST
                }
                2 -> {
                    cameraMode = CameraMode.PHOTO_TIME_LAPSE
                    ShootPhotoMode.TIME_LAPSE
                }
                else -> ShootPhotoMode.NORMAL
            }

            lapseTime=payload.byte.toInt()
            burstCount=payload.byte.toInt()

            sdCardStatus = when (payload.byte.toInt()) {
                0 -> SDCardStatus.NORMAL
                1 -> SDCardStatus.ABNORMAL
                2 -> SDCardStatus.LOW_SPEED
                4 -> SDCardStatus.FULL
                5 -> SDCardStatus.FORMAT_ERROR
                else -> SDCardStatus.NOT_INSERTED
            }

            // Each capacity is the payload's 16-bit unsigned value with no times-10 scaling, so it
            // ranges from 0 to 65535.
            sdCardTotalCapacity=payload.unsignedShort
            sdCardRemaining = payload.unsignedShort
            sdCardUsed = payload.unsignedShort
        }
    }

    /**
     * Shows only the camera mode, SD card status and video mode.
     */
    override fun toString(): String {
        return cameraMode.toString() + "  " + sdCardStatus  + " "+videoMode
    }

    /**
     * Returns null, not a tag string.
     */
    override fun name(): String? {
        return null
    }

}
