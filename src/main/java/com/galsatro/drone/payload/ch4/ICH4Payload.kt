/*
 * Control and monitoring surface for a CH4 payload. Each setter or camera command takes its input
 * and reports the outcome asynchronously through a CompletionResultCallback, whose success value
 * is an Int or, for requestConfig, a nullable CH4Config. gimbalRotate is the only command without
 * a result callback, so callers get no confirmation for it. Continuous state flows the other way,
 * through three add/remove listener pairs: camera status, gimbal status, and methane readings
 * together with CH4Error faults.
 */
package com.galsatro.drone.payload.ch4

import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.MediaFileType
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.Rotation
import com.galsatro.drone.gimbal.enums.GimbalResetType
import com.galsatro.drone.payload.ch4.enums.AntiFalseLevel
import com.galsatro.drone.payload.ch4.enums.CH4Language
import com.galsatro.drone.payload.ch4.enums.DataRecordMode
import com.galsatro.drone.payload.ch4.enums.RecordMode
import com.galsatro.drone.payload.ch4.enums.SamplingInterval
import com.galsatro.drone.payload.ch4.enums.SwingMode

import java.util.TimeZone

/**
 * The enum-typed setters use the same types that CH4Config reports (SamplingInterval,
 * AntiFalseLevel, SwingMode, ResolutionType, PhotoSize, MediaFileType). However, setBackgroundAir,
 * setAlarmThreshold, setSwingSpeed and setSwingAngle take Int while the matching config fields are
 * Long or Float, and setSN takes a String against a 13-byte array. zoom takes a Float, like
 * CH4CameraStatus.currentScale. removeMethaneStatusListener is the only remove method that accepts
 * a nullable listener; the camera and gimbal remove methods do not.
 */
interface ICH4Payload {


    /**
     * 设置 数据记录保存模式
     */
    fun setDataRecordMode(dataRecordMode: DataRecordMode, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置 记录模式
     */
    fun setRecordMode(recordMode: RecordMode, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置 采样间隔
     */
    fun setSamplingInterval(interval: SamplingInterval, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置 背景空气浓度
     */
    fun setBackgroundAir(backgroundAir: Int, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置告警阈值
     */
    fun setAlarmThreshold(threshold: Int, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置抗误报等级
     */
    fun setAntiFalseLevel(antiFalseLevel: AntiFalseLevel, result: CompletionResultCallback<Int, HEQError>)


    /**
     * 机载端系统语言设置
     */
    fun setLanguage(language: CH4Language, result: CompletionResultCallback<Int, HEQError>)

    /**
     * CH4 查询所有配置
     */
    fun requestConfig(result: CompletionResultCallback<CH4Config?, HEQError>)

    /**
     * 摇摆模式
     */
    fun setSwingMode(swingMode: SwingMode, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 摇摆速度
     */
    fun setSwingSpeed(speed: Int, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 摇摆角度
     */
    fun setSwingAngle(angle: Int, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置sn序列号
     */
    fun setSN(sn: String, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置时区
     */
    fun setTimeZone(timeZone: TimeZone, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 云台旋转
     */
    fun gimbalRotate(rotation: Rotation)

    /**
     * 云台复位
     */
    fun gimbalReset(resetType: GimbalResetType, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 开启/关闭摇摆
     */
    fun enableSwing(enable: Boolean, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 视频录制分辨率设置
     */
    fun setVideoResolution(resolutionType: ResolutionType, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 拍照尺寸设置
     */
    fun setPhotoSize(photoSize: PhotoSize, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 录像格式设置
     */
    fun setVideoFormat(mediaFileType: MediaFileType, result: CompletionResultCallback<Int, HEQError>)

    /**
     * RTSP 分辨率设置
     */
    fun setRTSPResolution(resolutionType: ResolutionType, result: CompletionResultCallback<Int, HEQError>)

    /**
     * RTSP 比特率设置
     */
    fun setRTSPBitrate(bitrate: Long, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 镜头焦距缩放
     */
    fun zoom(zoomRate: Float, result: CompletionResultCallback<Int, HEQError>)

    /**
     * 录像开始
     */
    fun startRecordVideo(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 录像停止
     */
    fun stopRecordVideo(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 拍照开始
     */
    fun takePhoto(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 格式化SDCard
     */
    fun formatSDCard(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 相机状态监听
     */
    fun addCameraStatusListener(cameraListener: CH4CameraListener)

    /**
     * 移除相机状态监听
     */
    fun removeCameraStatusListener(cameraListener: CH4CameraListener)

    /**
     * 云台状态监听
     */
    fun addGimbalStatusListener(gimbalListener: CH4GimbalListener)

    /**
     * 移除云台状态监听
     */
    fun removeGimbalStatusListener(gimbalListener: CH4GimbalListener)

    /**
     * 甲烷状态监听
     */
    fun addMethaneStatusListener(methaneStatusListener: CH4StatusListener)

    /**
     * 移除甲烷状态监听
     */
    fun removeMethaneStatusListener(methaneStatusListener: CH4StatusListener?)

    /**
     * 相机模式切换
     */
    fun setCameraMode(cameraMode: CameraMode, result: CompletionResultCallback<Int, HEQError>)
}
