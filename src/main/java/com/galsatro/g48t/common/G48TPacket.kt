/*
 * Builds and parses frames of a binary protocol between the app and a camera or gimbal. A
 * G48TPacket holds routing fields, a sequence number, a message id and a G48TPayload. Assigning
 * payload also updates the private payload length that encodePacket uses to size the frame.
 * encodePacket lays out a 10-byte header, then the payload bytes, then a 2-byte CRC from CRCUtil.
 * unpack goes the other way: it picks a message class by msgId and constructs it with this packet.
 */
package com.galsatro.g48t.common

import android.util.Log
import com.galsatro.g48t.CRCUtil
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.SystemId
import com.galsatro.g48t.message.CameraDownloadOrPlaybackStatus
import com.galsatro.g48t.message.CameraFirmwareVersionAck
import com.galsatro.g48t.message.CameraGimbalStatus
import com.galsatro.g48t.message.CameraObjectDetectStatus
import com.galsatro.g48t.message.CameraPCBTempAck
import com.galsatro.g48t.message.CameraRecordStatus
import com.galsatro.g48t.message.CameraRegionTrackStatus
import com.galsatro.g48t.message.CameraRequestDownloadIPAckMessage
import com.galsatro.g48t.message.CameraRequestOSDConfigAckMessage
import com.galsatro.g48t.message.CameraRequestSBUSConfigAckMessage
import com.galsatro.g48t.message.CameraShootPhotoStatus
import com.galsatro.g48t.message.CameraSystemStatus
import com.galsatro.g48t.message.CameraTargetGPSStatusMessage
import com.galsatro.g48t.message.CameraThermalSetting
import com.galsatro.g48t.message.CameraThermalTemperature
import com.galsatro.g48t.message.CameraUpdateAndRepairStatus
import com.galsatro.g48t.message.CameraVisibleSetting
import com.galsatro.g48t.message.CameraVisibleStatus
import com.galsatro.g48t.message.CommonAck
import com.galsatro.g48t.message.GimbalAttitude
import com.galsatro.g48t.message.GimbalFirmwareVersionAck
import com.galsatro.g48t.message.LaserStatus
import com.galsatro.g48t.message.ObjectDetectLabelAck

/**
 * Defaults describe a packet sent from APP to CAMERA, with component id 1 on both sides and
 * sequence 0.
 */
class G48TPacket() {

    /**
     * 数据包头
     */
    val header: Byte = 0xFD.toByte()

    /**
     * 数据包中payload的长度
     */
    private var payloadLength: Int = 0

    /**
     * 接收方系统id
     */
    var receiverSysId: SystemId = SystemId.CAMERA
    /**
     * 接收方组件id
     */
    var receiverCompId: Int = 1

    /**
     * 发送方系统id
     */
    var sendSysId: SystemId = SystemId.APP
    /**
     * 发送方组件id
     */
    var sendCompId: Int = 1

    /**
     * 每个数据包唯一标识
     */
    var seq: Int = 0

    /**
     * 消息【命令】id
     */
    @JvmField
    var msgId: G48TMessageId = G48TMessageId.UNKNOWN
    fun getMsgId() = msgId
    fun setMsgId(id: G48TMessageId) { msgId = id }

    /**
     * 数据包中的消息体
     */
    var payload: G48TPayload = G48TPayload()
        /**
         * The generated getter is renamed to payloadValue so its JVM name does not clash with the
         * explicit getPayload() below.
         */
        @JvmName("payloadValue") get
        set(value) {
            field = value
            // Keeps payloadLength in step with the payload, since encodePacket sizes the frame and
            // places the CRC from payloadLength rather than from the payload itself.
            payloadLength = value.size()
        }
    fun getPayload() = payload

    /**
     * 数据包最后进行CRC校验计算后得到的值
     */
    var crc: Int = 0

    /**
     * Sets the length without a payload; a later payload assignment overwrites it with that
     * payload's size.
     */
    constructor(length: Int) : this() {
        payloadLength = length
    }

    /**
     * 将数据包序列化成传输格式
     */
    fun encodePacket(): ByteArray {
        // The frame is 10 header bytes, then the payload, then 2 CRC bytes. For example, a 4-byte
        // payload gives a 16-byte array, with the payload at indexes 10..13 and the CRC at 14..15.
        val packet = ByteArray(payloadLength + 12)
        packet[0] = header
        // toByte keeps only the low 8 bits, so this field holds 0..255.
        packet[1] = payloadLength.toByte()// 长度采用1字节
        packet[2] = receiverSysId.value.toByte()
        packet[3] = receiverCompId.toByte()
        packet[4] = seq.toByte()
        packet[5] = sendSysId.value.toByte()
        packet[6] = sendCompId.toByte()

        // 消息【命令】id占3字节
        packet[7] = msgId.id.toByte()
        // The message id is written little-endian over three bytes; for example, id 0x012345
        // becomes 0x45, 0x23, 0x01 at indexes 7..9.
        packet[8] = (msgId.id shr 8).toByte()
        packet[9] = (msgId.id shr 16).toByte()
        val messagePayload = payload
        val payloadBuffer = messagePayload.payload
        // A null buffer becomes an empty array, so the copy below is skipped and the payload area
        // stays zero.
        val payload = payloadBuffer?.array() ?: ByteArray(0)
        val data = payload

        // 数据体消息
        if (data.isNotEmpty()) {
            // Copies size() bytes from the start of the backing array. The frame has room for them
            // only when size() is at most payloadLength, which the payload setter keeps equal.
            System.arraycopy(data, 0, packet, 10, messagePayload.size())
        }
        // The CRC is computed over the whole frame while its two trailing CRC bytes are still
        // zero, so they enter the calculation as zeros.
        val crc = CRCUtil.crcCalculate(packet)

        // 数据校验位占2字节
        packet[payloadLength + 10] = crc.toByte()
        packet[payloadLength + 11] = (crc shr 8).toByte()
        return packet
    }

    /**
     * 将接收到的消息反序列化至payload，填充实际对象
     */
    fun unpack(): G48TMessage? {
        // Chooses the message class for msgId and builds it from this packet. Any id not listed
        // yields null, so callers must handle a null result.
        return when (msgId) {
            G48TMessageId.OBJECT_DETECT_ACK -> {
                Log.e("TAG", "unpack: OBJECT_DETECT_ACK")
                CommonAck(this)
            }


            // Both this id and MEDIA_DOWNLOAD_OR_PLAYBACK_STATUS below produce
            // CameraDownloadOrPlaybackStatus.
            G48TMessageId.DOWNLOAD_MEDIA_FILE_STATUS -> CameraDownloadOrPlaybackStatus(this)
            G48TMessageId.SHOOT_PHOTO_STATUS -> CameraShootPhotoStatus(this)
            G48TMessageId.TAKE_VIDEO_STATUS -> CameraRecordStatus(this)
            G48TMessageId.THERMAL_STATUS -> CameraThermalTemperature(this)
            G48TMessageId.SYSTEM_STATUS -> CameraSystemStatus(this)
            G48TMessageId.GIMBAL_STATUS -> CameraGimbalStatus(this)
            G48TMessageId.GIMBAL_ATTITUDE -> GimbalAttitude(this)

            // All these acknowledgement ids share the CommonAck type, as OBJECT_DETECT_ACK above
            // does.
            G48TMessageId.ENABLE_PLAYBACK_ACK,
            G48TMessageId.REFRESH_MEDIA_FILE_LIST_ACK,
            G48TMessageId.START_PLAYBACK_ACK,
            G48TMessageId.STOP_PLAYBACK_ACK,
            G48TMessageId.DELETE_MEDIA_FILE_ACK,
            G48TMessageId.DOWNLOAD_MEDIA_FILE_ACK,
            G48TMessageId.PAUSE_PLAYBACK_ACK,
            G48TMessageId.SEEK_TO_PLAYBACK_ACK,
            G48TMessageId.SET_CAMERA_MODE_ACK,
            G48TMessageId.SHOOT_PHOTO_ACK,
            G48TMessageId.TAKE_VIDEO_ACK,
            G48TMessageId.VISIBLE_ZOOM_ACK,
            G48TMessageId.SET_PIP_ACK,
            G48TMessageId.VISIBLE_ZOOM_RATE_ACK,
            G48TMessageId.THERMAL_GAIN_MODE_ACK,
            G48TMessageId.THERMAL_PALETTE_ACK,
            G48TMessageId.THERMAL_MEASURE_POINT_ACK,
            G48TMessageId.THERMAL_MEASURE_AREA_ACK,
            G48TMessageId.SINGLE_LASER_ACK,
            G48TMessageId.INTERVAL_LASER_ACK,
            G48TMessageId.PHOTO_SIZE_ACK,
            G48TMessageId.RECORD_RESOLUTION_ACK,
            G48TMessageId.SHOOT_PHOTO_SETTING_ACK,
            G48TMessageId.REGION_TRACK_ACK,
            G48TMessageId.THERMAL_ZOOM_RATE_ACK,
            G48TMessageId.SET_ENCODE_ACK,
            G48TMessageId.SET_PREVIEW_BITRATE_ACK,
            G48TMessageId.SET_PREVIEW_RESOLUTION_ACK,
            G48TMessageId.SBUS_CHANNEL_CONFIG_ACK,
            G48TMessageId.SBUS_CHANNEL_RANG_ACK,
            G48TMessageId.SBUS_ENABLE_ACK,
            G48TMessageId.CAMERA_OSD_SETTING_ACK,

            G48TMessageId.THERMAL_SUPER_RESOLUTION_ENABLE_ACK,
            G48TMessageId.THERMAL_SET_BRIGHTNESS_ACK,
            G48TMessageId.THERMAL_SET_NOISE_REDUCTION_ACK,
            G48TMessageId.THERMAL_SET_CONTRAST_ACK,
            G48TMessageId.THERMAL_SET_ENHANCEMENT_ACK,
            G48TMessageId.THERMAL_MERGE_ACK,
            G48TMessageId.VISIBLE_MERGE_ACK,
            G48TMessageId.GIMBAL_STABILIZE_ACK,
            G48TMessageId.FORMAT_SD_ACK,
            -> CommonAck(this)
            // Both status ids produce CameraUpdateAndRepairStatus.
            G48TMessageId.FORMAT_SD_STATUS,
            G48TMessageId.UPDATE_STATUS -> CameraUpdateAndRepairStatus(this)


            G48TMessageId.MEDIA_DOWNLOAD_OR_PLAYBACK_STATUS -> CameraDownloadOrPlaybackStatus(this)
            G48TMessageId.VISIBLE_STATUS -> CameraVisibleStatus(this)
            G48TMessageId.THERMAL_SETTINGS_ACK -> CameraThermalSetting(this)
            G48TMessageId.VISIBLE_SETTINGS_ACK -> CameraVisibleSetting(this)
            G48TMessageId.GET_PCB_TEMP_ACK -> CameraPCBTempAck(this)
            G48TMessageId.INTERVAL_LASER_STATUS -> LaserStatus(this)
            G48TMessageId.CAMERA_FIRMWARE_VERSION_ACK -> CameraFirmwareVersionAck(this)
            G48TMessageId.GIMBAL_FIRMWARE_VERSION_ACK -> GimbalFirmwareVersionAck(this)
            G48TMessageId.OBJECT_DETECT_STATUS -> CameraObjectDetectStatus(this)
            G48TMessageId.REGION_TRACK_STATUS -> CameraRegionTrackStatus(this)
            G48TMessageId.REQUEST_SBUS_CHANNEL_CONFIG_ACK ->CameraRequestSBUSConfigAckMessage(this)
            G48TMessageId.OBJECT_DETECT_LABEL_ACK -> ObjectDetectLabelAck(this)
            G48TMessageId.TARGET_GPS_REQUEST_STATUS -> CameraTargetGPSStatusMessage(this)
            G48TMessageId.GET_PLAYBACK_OR_DOWNLOAD_IP_ACK -> CameraRequestDownloadIPAckMessage(this)
            G48TMessageId.REQUEST_OSD_CONFIG_ACK -> CameraRequestOSDConfigAckMessage(this)

            else -> null
        }
    }
}
