/*
 * Mutable snapshot of CH4 payload settings, returned as a nullable result by
 * ICH4Payload.requestConfig. Every field starts at a default and is overwritten when a
 * configuration is filled in. Detection, sampling and alarm settings sit beside swing, recording,
 * photo and RTSP stream settings, so one object carries the whole configuration.
 */
package com.galsatro.drone.payload.ch4

import com.galsatro.drone.camera.enums.MediaFileType
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.payload.ch4.enums.AntiFalseLevel
import com.galsatro.drone.payload.ch4.enums.DetectionMode
import com.galsatro.drone.payload.ch4.enums.SamplingInterval
import com.galsatro.drone.payload.ch4.enums.SwingMode

/**
 * sn is a fixed 13-byte buffer, zero-filled until written, while ICH4Payload.setSN takes a String.
 * background and alarmThreshold are Long and swingAngle and swingSpeed are Float, but their
 * setters take Int, so values must be converted when copied between the two.
 */
class CH4Config {

    /**
     * CH4 设备的序列号
     */
    var sn = ByteArray(13)
    /**
     * 背景空气浓度
     */
    var background: Long = 0
    /**
     * 检测模式
     */
    var mode: DetectionMode = DetectionMode.PHOTO
    /**
     * CH4 设备数据采样间隔
     */
    var samplingInterval: SamplingInterval = SamplingInterval.MS_10
    /**
     * 数据报警阈值
     */
    var alarmThreshold: Long = 0
    /**
     * 防误报等级
     */
    var antiFalseLevel: AntiFalseLevel = AntiFalseLevel.MIDDLE

    /**
     * 摇摆模式
     */
    var swingMode: SwingMode = SwingMode.MANUAL
    /**
     * 摇摆角度
     */
    var swingAngle = 10f
    /**
     * 摇摆速度
     */
    var swingSpeed = 10f
    /**
     * 录像格式
     */
    var recordFormat: MediaFileType = MediaFileType.MP4
    /**
     * 录像分辨率
     */
    var recordResolution: ResolutionType = ResolutionType.RESOLUTION_1080P_30
    /**
     * 拍照大小
     */
    var photoSize: PhotoSize = PhotoSize.SIZE_2M_RATIO_16COLON9

    /**
     * RTSP视频分辨率
     */
    var streamResolution: ResolutionType = ResolutionType.RESOLUTION_1080P_30
    /**
     * RTSP视频比特率
     */
    var streamBitrate: Long = 0
    /**
     * 固件版本
     */
    var firmwareVersion: Long = 0
}
