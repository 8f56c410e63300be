/*
 * Declares the decoder contract: create receives the output Surface and frame size,
 * sendDataToDecoder feeds encoded bytes, destroy releases resources, and the getters report
 * dimensions.
 */
package com.galsatro.drone.media.decode

import android.content.Context
import android.view.Surface

interface ICodecManager {

    /**
     * 创建解码器
     */
    fun create(context: Context, surface: Surface, width: Int, height: Int)

    /**
     * 送到解码器解码
     */
    fun sendDataToDecoder(data: ByteArray, dataSize: Int)

    /**
     * 获取视频宽度
     */
    fun getWidth(): Int

    /**
     * 获取视频高度
     */
    fun getHeight(): Int

    /**
     * 销毁解码器
     */
    fun destroy()
}
