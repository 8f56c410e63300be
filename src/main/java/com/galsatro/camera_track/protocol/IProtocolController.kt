/*
 * Reactive camera control API covering gimbal zoom, thermal palette, video stream mode, photo and
 * video capture, target tracking and laser ranging. Each call returns an Observable or a Flowable
 * of Int that the caller subscribes to. Zoom, two of the tracking calls and the laser calls use
 * Flowable, and the rest use Observable.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import com.galsatro.drone.camera.enums.ThermalVideoMode
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

interface IProtocolController {

    /////GimbalCmdSet/////
    fun setThermalPalette(palette: ColorPalette): Observable<Int>;

    /**
     * Visible-light zoom can be stepped in or out, or set to a given rate, and the rate can then
     * be queried back.
     */
    fun visibleZoomIn(): Flowable<Int>;

    fun visibleZoomOut(): Flowable<Int>;

    /**
     * 变焦倍率
     */
    fun visibleZoomRate(rate: Int): Flowable<Int>;

    /**
     * 可见光变焦查询
     */
    fun requestVisibleZoomRate(): Flowable<Int>;

    /**
     * Same step, rate and query pattern as visible zoom, but for the thermal camera.
     */
    fun thermalZoomIn(): Flowable<Int>;

    fun thermalZoomOut(): Flowable<Int>;

    /**
     * 设置热成像变焦倍率
     * [rate] 变焦倍率
     */
    fun thermalZoomRate(rate: Int): Flowable<Int>;

    /**
     * 查询热成变焦倍率
     */
    fun requestThermalZoomRate(): Flowable<Int>;

    fun setVideoMode(videoMode: ThermalVideoMode): Observable<Int>;

    /**
     * 查询码流类型
     */
    fun requestVideoMode(): Observable<Int>;

    ///////ExposureCmdSet/////

    /**
     * 拍照
     */
    fun capture(): Observable<Int>;

    fun takeVideo(): Observable<Int>;

    fun stopTakeVideo(): Observable<Int>;

    /**
     * Reports the recording state, so a UI can know whether takeVideo or stopTakeVideo applies.
     */
    fun cameraIsRecording(): Observable<Int>;

    fun requestSdCardStatus(): Observable<Int>;

    /**
     * 开始跟踪
     */
    fun startTracking(rect: Rect): Flowable<Int>;

    /**
     * 停止跟踪
     */
    fun stopTracking(): Flowable<Int>;

    /**
     * Takes the gravity as a plain Int and does not type-check it.
     */
    fun changeTrackTarget(gravity: Int): Observable<Int>;

    /**
     * 开始跟踪
     */
    fun startTracking(rect: Rect, type: Int): Observable<Int>;

    //////////////LaserCmdSet////////////

    /**
     * 单次激光
     */
    fun singleLaser(): Flowable<Int>;

    /**
     * 连续激光
     */
    fun startContinuousLaserLaser(): Flowable<Int>;

    /**
     * 关闭连续激光
     */
    fun stopContinuousLaserLaser(): Flowable<Int>;

}
