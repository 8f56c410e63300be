/*
 * Hosts two video players as child views of one FrameLayout and shows one at a time. start()
 * returns early when url is null or empty; otherwise it stops and hides both players, then opens
 * one chosen by playerType. Each player is created and added on first use, then reused. The
 * configuration fields are read when a player opens, so set them before start(). snapshot() copies
 * the current frame from whichever player is visible.
 */
package com.galbedex.fpvplayer

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.galbedex.fpvplayer.ffmpeg.FrameInfo
import com.galbedex.fpvplayer.ijk.IjkVideoView2

class FPVWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var ijkVideoView: IjkVideoView2? = null
    private var skyFPVView: SkyFPVView2? = null
    var url: String? = null
    var playerType = PlayerType.AUTO
    var isThreadMaxPriority = false
    var usingMediaCodec = false
    var rtspTransport = RtspTransport.AUTO
    var reConnectInterceptor: ReConnectInterceptor? = null
        set(value) {
            field = value
            skyFPVView?.setReConnectInterceptor(value)
        }

    var videoDecoderCallBack: VideoDecoderCallBack? = null
    var onPlayerStateListener: OnPlayerStateListener? = null
        set(value) {
            field = value
            skyFPVView?.setOnPlayerStateListener(value)
        }

    fun start() {
        // With no url nothing is stopped, so a player that is already running keeps playing.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Both players are hidden first so that only the one opened below becomes visible, which
        // snapshot() relies on.
        ijkVideoView?.stop()
        ijkVideoView?.visibility = View.GONE
        skyFPVView?.stop()
        skyFPVView?.visibility = View.GONE
        when (playerType) {
            // AUTO takes the same path as ONLY_SKY; there is no fallback to the IJK player here.
            PlayerType.AUTO -> {
                openSkyFPVView()
            }

            PlayerType.ONLY_SKY -> {
                openSkyFPVView()
            }

            PlayerType.ONLY_IJK -> {
                openIjk()
            }
        }
    }

    /**
     * Visibility is left unchanged, so snapshot() can still read a frame from a stopped player.
     */
    fun stop() {
        ijkVideoView?.stop()
        skyFPVView?.stop()
    }

    private fun openIjk() {
        if (ijkVideoView == null) {
            val ijkVideoView = IjkVideoView2(context)
            // Only connect and disconnect events are relayed; frame reads are dropped.
            ijkVideoView.setOnPlayerStateListener(object : OnPlayerStateListener {
                override fun onConnected() {
                    onPlayerStateListener?.onConnected()
                }

                override fun onDisconnect() {
                    onPlayerStateListener?.onDisconnect()
                }

                override fun onReadFrame(info: FrameInfo) {
                }
            })
            addView(ijkVideoView)
            ijkVideoView.setUsingMediaCodec(usingMediaCodec)
            ijkVideoView.setRtspTransport(rtspTransport)
            ijkVideoView.setVideoPath(url)
            this.ijkVideoView = ijkVideoView
        } else {
            // The view was hidden by start(), so it is shown again and its settings are reapplied
            // before it reopens.
            ijkVideoView?.let {
                it.visibility = View.VISIBLE
                it.setVideoPath(url)
                it.setUsingMediaCodec(usingMediaCodec)
                it.setRtspTransport(rtspTransport)
                it.openVideo()
            }
        }
    }

    private fun openSkyFPVView() {
        if (skyFPVView == null) {
            val skyFPVView = SkyFPVView2(context)
            addView(skyFPVView)
            skyFPVView.setScaleType(ScaleType.FIT_XY)
            skyFPVView.setOnPlayerStateListener(onPlayerStateListener)
            skyFPVView.setRtspTransport(rtspTransport)
            skyFPVView.setUseMediaCodec(usingMediaCodec)
            skyFPVView.setReConnectInterceptor(reConnectInterceptor)
            skyFPVView.setThreadMaxPriority(isThreadMaxPriority)
            skyFPVView.setVideoDecoderCallBack(videoDecoderCallBack)
            // start() has already returned on a null or empty url.
            skyFPVView.start(url!!)
            this.skyFPVView = skyFPVView
        } else {
            // The interceptor and state listener are not set again here because their setters
            // forward them.
            skyFPVView?.let {
                it.visibility = View.VISIBLE
                it.setRtspTransport(rtspTransport)
                it.setUseMediaCodec(usingMediaCodec)
                it.setThreadMaxPriority(isThreadMaxPriority)
                it.setVideoDecoderCallBack(videoDecoderCallBack)
                it.start(url!!)
            }
        }
    }

    fun snapshot(): Bitmap? {
        // If neither player is visible, null is returned.
        if (skyFPVView != null && skyFPVView!!.visibility == View.VISIBLE) {
            return skyFPVView!!.textureView.bitmap
        }
        if (ijkVideoView != null && ijkVideoView!!.visibility == View.VISIBLE) {
            return ijkVideoView!!.textureView.bitmap
        }
        return null
    }

}
