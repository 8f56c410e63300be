/*
 * Declares the live stream operations: set the configuration, start and stop.
 */
package com.galsatro.drone.media.live

interface ILiveStreamingManager {
    /**
     * 设置直播配置
     * */
    fun setLiveConfig()

    /**
     * 开启直播
     * */
    fun startStream()

    /**
     * 关闭直播
     * */
    fun stopStream()
}
