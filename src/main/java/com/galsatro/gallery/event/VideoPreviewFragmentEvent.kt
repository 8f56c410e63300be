/*
 * Declares click handlers for a video preview, each given the clicked view.
 */
package com.galsatro.gallery.event

import android.view.View

interface VideoPreviewFragmentEvent {
    /**
     * 关闭预览
     */
    fun onClose(view: View)

    /**
     * 删除当前视频预览
     */
    fun onDelete(view: View)

    /**
     * 播放
     */
    fun onPlay(view: View)

    /**
     * 表面按钮
     */
    fun onSurface(view: View)
}
