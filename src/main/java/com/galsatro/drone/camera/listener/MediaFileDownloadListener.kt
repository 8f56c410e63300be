package com.galsatro.drone.camera.listener

import com.galsatro.drone.error.HEQError

/**
 * 媒体文件下载回调
 */
interface MediaFileDownloadListener {
    /**
     * 开始下载
     */
    fun onStart()

    /**
     * 下载进度
     * @param progress
     */
    fun onProgress(progress: Int)

    /**
     * 下载完成
     */
    fun onFinish()

    /**
     * 下载数据
     * @param data
     * @param position
     */
    fun onRealtimeDataUpdate(data: ByteArray, position: Long)

    /**
     * 下载失败
     * @param error
     */
    fun onFailure(error: HEQError)
}
