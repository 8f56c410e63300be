package com.galsatro.drone.camera.listener

import com.galsatro.drone.error.HEQError

/**
 * 相机格式化SD卡
 */
interface FormatSDCallBack {
    /**
     * 开始格式化SD卡
     */
    fun onStart()

    /**
     * 格式化SD卡成功
     */
    fun onFinish()

    /**
     * 格式化sd回调
     * @param progress
     */
    fun onProgress(progress: Int)

    /**
     * 格式化SD卡失败
     * @param error
     */
    fun onFailure(error: HEQError)
}
