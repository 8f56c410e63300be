/*
 * Control surface for live streaming: configure an ILiveSetting, bind a camera, start and stop
 * with result callbacks, register status listeners, query streaming state and inject user data.
 * Settings must be set before starting, because the shown implementation reports
 * LiveParamNotConfigError when none are present.
 */
package com.galsatro.live

import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.live.settings.ILiveSetting
import com.galsatro.live.settings.ILiveStreamStatusListener

interface ILiveStreamManager {

    /**
     * 开始直播
     */
    fun startStream(callBack: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 结束直播
     */
    fun stopStream(callBack: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 设置直播流配置
     * @param liveSetting ILiveSetting
     */
    fun setLiveStreamSettings(liveSetting: ILiveSetting)

    /**
     * 获取 LiveSetting
     */
    fun getLiveStreamSettings(): ILiveSetting?

    /**
     * 添加直播监听
     */
    fun addLiveStreamStatusListener(listener:ILiveStreamStatusListener)

    /**
     * 移除直播监听
     */
    fun removeLiveStreamStatusListener(listener:ILiveStreamStatusListener)

    /**
     * 设置相机 当前直播相机
     */
    fun setLiveCamera(camera: ICamera)

    /**
     * 返回直播相机
     */
    fun getLiveCamera(): ICamera?

    /**
     * 是否已经再直播中
     */
    val isStreaming:Boolean

    /**
     * 发送自定义的数据
     */
    fun addUserData(userData: String)

}
