/*
 * Shows an image button that reflects and toggles a live video stream. Its visibility is forced to
 * GONE unless a cloud live type is stored in MMKV and the camera reports itself connected. While
 * attached, it listens to LiveStreamManager and uses Glide to swap between the enabled and
 * disabled icons; detaching removes that listener. A click stops a running stream. Otherwise it
 * builds RTSP server or RTMP push settings from stored MMKV values, hands them to the manager and
 * starts streaming, with toasts reporting failures.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.live.LiveStreamManager
import com.galsatro.live.LiveStreamStatus
import com.galsatro.live.settings.ILiveStreamStatusListener
import com.galsatro.live.settings.RTMPLiveSetting
import com.galsatro.live.settings.RTSPServerSetting
import com.calvafen.base.mmkv.MMKVClient

class LiveWidget(
    context: Context, attrs: AttributeSet?
) : AppCompatImageView(context, attrs),
    View.OnClickListener {

    /**
     * Every visibility request passes through two gates. A caller asking for VISIBLE still gets
     * GONE when no live type is stored, or when getCamera returns null or a camera that is not
     * connected.
     */
    override fun setVisibility(visibility: Int) {
        val cloudLiveType = MMKVClient.decodeString("CLOUD_LIVE_TYPE")
        if (cloudLiveType.isNullOrEmpty()) {
            super.setVisibility(View.GONE)
            return
        }
        val product = HEQSDKManager.getInstance().getCamera()
        if (product?.isConnected == true) {
            super.setVisibility(visibility)
        } else {
            super.setVisibility(View.GONE)
        }
    }

    /**
     * Created lazily on first use and then reused, so the same instance is added on attach and
     * removed on detach.
     */
    private val liveStreamStatusListener by lazy {
        object : ILiveStreamStatusListener {
            override fun onLiveStreamStatusUpdate(liveStreamStatus: LiveStreamStatus) {
                // The toast appears on every streaming update that arrives, not only the first
                // one.
                if (liveStreamStatus.isStreaming) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.app_living),
                        Toast.LENGTH_SHORT
                    ).show()
                    Glide.with(this@LiveWidget)
                        .load(R.mipmap.app_ic_cloud_enable)
                        .into(this@LiveWidget)
                } else {
                    Glide.with(this@LiveWidget)
                        .load(R.mipmap.app_ic_cloud_diable)
                        .into(this@LiveWidget)
                }
            }

            override fun onError(error: HEQError?) {

            }
        }
    }

    /**
     * Registers for updates and then sets the icon from the manager's current state, so the icon
     * is correct before the first update comes in.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
        LiveStreamManager.getInstance().addLiveStreamStatusListener(liveStreamStatusListener)
        if (LiveStreamManager.getInstance()
                .isStreaming
        ) {
            Glide.with(this)
                .load(R.mipmap.app_ic_cloud_enable)
                .into(this)
        } else {
            Glide.with(this)
                .load(R.mipmap.app_ic_cloud_diable)
                .into(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveStreamManager.getInstance()
            .removeLiveStreamStatusListener(liveStreamStatusListener)
    }

    /**
     * The choice follows the manager's state at click time: streaming means stop, anything else
     * means configure and start.
     */
    override fun onClick(v: View?) {
        if (LiveStreamManager.getInstance()
                .isStreaming
        ) {
            LiveStreamManager.getInstance()
                .stopStream(object :
                    CompletionResultCallback<Boolean, HEQError> {
                    // The disabled icon is loaded whatever data and error hold.
                    override fun onData(data: Boolean, error: HEQError?) {
                        Glide.with(this@LiveWidget)
                            .load(R.mipmap.app_ic_cloud_diable)
                            .into(this@LiveWidget)
                    }

                    override fun onError(error: HEQError?) {

                    }
                })
        } else {
            // A stored port that is not numeric makes toInt throw, and the catch below turns that
            // into the failure toast.
            try {
                val cloudLiveType = MMKVClient.decodeString("CLOUD_LIVE_TYPE")
                // Only the exact strings RTSP and RTMP produce new settings. For any other stored
                // type, startStream still runs with no settings passed here.
                if (cloudLiveType == "RTSP") {
                    // Falls back to port 18554 when no port is stored; a missing user name or
                    // password becomes an empty string.
                    val cloudRtspPort =
                        MMKVClient.decodeString("CLOUD_RTSP_PORT") ?: "18554"
                    val liveSetting = RTSPServerSetting.Builder()
                        .setPort(cloudRtspPort.toInt())
                        .setUsername(MMKVClient.decodeString("CLOUD_RTSP_USER_NAME") ?: "")
                        .setPassword(MMKVClient.decodeString("CLOUD_RTSP_PASSWORD") ?: "").build()
                    LiveStreamManager.getInstance()
                        .setLiveStreamSettings(liveSetting)
                } else if (cloudLiveType == "RTMP") {
                    // Without a stored RTMP URL the whole click handler returns, so no stream is
                    // started and no toast is shown.
                    val cloudRtmpUrl = MMKVClient.decodeString("CLOUD_RTMP_URL") ?: return
                    val liveSetting = RTMPLiveSetting.Builder()
                        .setUrl(cloudRtmpUrl).build()
                    LiveStreamManager.getInstance()
                        .setLiveStreamSettings(liveSetting)
                }
                // The result is reported through two paths: onData decides by its flag and error,
                // while onError always shows the failure toast.
                LiveStreamManager.getInstance()
                    .startStream(object :
                        CompletionResultCallback<Boolean, HEQError> {
                        // The icon switches to enabled only when data is true and no error is given.
                        override fun onData(data: Boolean, error: HEQError?) {
                            if (data && error == null) {
                                Glide.with(this@LiveWidget)
                                    .load(R.mipmap.app_ic_cloud_enable)
                                    .into(this@LiveWidget)
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.app_living_failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        override fun onError(error: HEQError?) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.app_living_failed),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    })
            } catch (e: Exception) {
                // 进行弹窗提示
                Toast.makeText(
                    context,
                    context.getString(R.string.app_living_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
