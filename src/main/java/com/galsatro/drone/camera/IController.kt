/*
 * Declares the camera control surface: shooting, recording, zoom, mode switching, time-lapse and
 * interval-shoot settings. Observers for zoom, mode, recording and photo status are added and
 * removed in pairs. Every operation reports asynchronously through CompletionCallback or
 * CompletionResultCallback rather than returning a value. Only the fusion-weight getter and setter
 * have default bodies, which fail with PropertyNotSupport. Many getters and zoom calls accept a
 * null result callback, while the setters require one.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.bean.PhotoIntervalShootSettings
import com.galsatro.drone.camera.bean.ThermalMergeBean
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.ShootPhotoMode
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.camera.listener.ZoomRateChangeListener
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

// 相机系统的控制器
// 包含拍摄、录像、变焦、相机模式切换等
interface IController {

    /**
     * 获取相机控制属性
     *
     */
    val controlAttributes: CameraControlAttributes

    /**
     * 当前可见光 和 热成像 画面的融合比例
     */
    fun setVisibleMergeWeight(
        thermalMergeBean: ThermalMergeBean,
        result: CompletionCallback<HEQError>
    ) {
        // The default fails at once with PropertyNotSupport and sends no success result.
        result.onError(PropertyNotSupport())
    }

    fun getVisibleMergeWeight(result: CompletionResultCallback<ThermalMergeBean, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    /**
     * 开始拍摄或者定时拍摄
     */
    fun startShootPhoto(result: CompletionCallback<HEQError>)

    /**
     * 定时拍照模式下 关闭定时拍照功能
     */
    fun stopShootPhoto(result: CompletionCallback<HEQError>)
    /**
     * Start and stop each complete through their own callback. Recording state can also be polled
     * with isRecording or observed via addRecordStatusListener.
     */
    fun startRecordVideo(result: CompletionCallback<HEQError>)
    fun stopRecordVideo(result: CompletionCallback<HEQError>)


    fun addZoomRateChangeListener(listener: ZoomRateChangeListener)
    fun removeZoomRateChangeListener(listener: ZoomRateChangeListener)
    /**
     * Step zoom calls report a Double zoom rate on success. The callback is nullable, so a caller
     * need not supply one.
     */
    fun zoomIn(result: CompletionResultCallback<Double, HEQError>?)
    fun zoomOut(result: CompletionResultCallback<Double, HEQError>?)
    fun zoom(zoomRate: Double, result: CompletionResultCallback<Double, HEQError>?)

    /**
     * 获取相机 当前缩放倍率
     * @param result
     */
    fun getZoomRate(result: CompletionResultCallback<Double, HEQError>?)
    /**
     * Takes a CompletionResultCallback, not a ZoomRateChangeListener, so it cannot remove
     * listeners added with addZoomRateChangeListener.
     */
    fun removeZoomResultListener(result: CompletionResultCallback<Double, HEQError>)
    /**
     * continueZoom is a flag passed with each call. As with the step zoom calls, the result
     * callback is optional.
     */
    fun continueZoomIn(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>?)
    fun continueZoomOut(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>?)

    /**
     * Superseded by setMode, as the deprecation message states. Mode switching goes through
     * setMode and getMode instead.
     */
    @Deprecated("使用 setMode")
    fun setShootPhotoMode(shootPhotoMode: ShootPhotoMode, result: CompletionCallback<HEQError>)

    /**
     * 获取拍摄 张数
     */
    @Deprecated("使用 setMode")
    fun getShootPhotoMode(result: CompletionResultCallback<ShootPhotoMode, HEQError>?)
    fun setMode(cameraMode: CameraMode, result: CompletionCallback<HEQError>)
    fun getMode(result: CompletionResultCallback<CameraMode, HEQError>?)

    /**
     * 是否正在录制视频
     */
    fun isRecording(result: CompletionResultCallback<Boolean, HEQError>?)

    /**
     * 获取摄像时间
     */
    fun getRecordingTime(result: CompletionResultCallback<Int, HEQError>?)

    /**
     * 获取延时拍摄间隔
     *
     * @param result the interval option of image capture
     */
    fun getTimeLapse(result: CompletionResultCallback<Float, HEQError>?)
    /**
     * Counterpart of getTimeLapse. getTimeLapseRang reports the start and end of the allowed span.
     */
    fun setTimeLapse(timeLapse: Float, result: CompletionCallback<HEQError>)

    /**
     * 获取时间拍摄范围
     * result float 数组 [起始时长,结束时长]
     */
    fun getTimeLapseRang(result: CompletionResultCallback<FloatArray, HEQError>?)

    /**
     * 获取当前连连拍的设置次数
     *
     * @param result
     */
    fun getBurstCountRang(result: CompletionResultCallback<IntArray?, HEQError?>)
    /**
     * Reports support only through success or error of a CompletionCallback, with no Boolean
     * value.
     */
    fun isTimeLapseSupported(result: CompletionCallback<HEQError>)

    /**
     * 添加相机模式回调监听
     *
     * @param result
     */
    fun addCameraModeListener(result: CompletionResultCallback<CameraMode, HEQError>)

    /**
     * 移除相机模式回调监听
     *
     * @param result
     */
    fun removeCameraModeListener(result: CompletionResultCallback<CameraMode, HEQError>)

    /**
     * 添加相机录制状态监听
     *
     * @param result
     */
    fun addRecordStatusListener(result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 释放相机录制状态监听
     *
     * @param result
     */
    fun removeRecordStatusListener(result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 添加相机拍照时状态监听
     *
     * @param result
     */
    fun addShootPhotoStatusListener(result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 移除相机拍照时状态监听
     *
     * @param result
     */
    fun removeShootPhotoListener(result: CompletionResultCallback<Boolean, HEQError>)


    /**
     * 获取当前定时拍照模式下的设置
     */
    fun getPhotoIntervalShootSettings(result: CompletionResultCallback<PhotoIntervalShootSettings, HEQError>)

    /**
     * 设置定时拍照模式下的设置
     */
    fun setPhotoIntervalShootSettings(setting: PhotoIntervalShootSettings, result: CompletionCallback<HEQError>)
}
