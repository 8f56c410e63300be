/*
 * Callback that receives the current channel values as an IntArray on each update.
 */
package com.galsatro.drone.rc

interface ChannelListener {
    /**
     * 通道数据更新回调
     */
    fun onValueChange(currentChannelValue: IntArray)
}
