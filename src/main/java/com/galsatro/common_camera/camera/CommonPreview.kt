/*
 * Plays a live stream into a caller-supplied Surface through EasyPlayerClient and relays raw
 * stream bytes to an optional CameraStreamSourceListener. startPreview needs both a surface and a
 * non-empty mUrl; if either is missing it sets a pending flag, and the next setSurface or setUrl
 * call retries the start. Each start stops and replaces any existing player, and stopPreview or
 * destroy stops it and drops the reference. Stream bytes pass from the player through
 * streamSourceListener to cameraStreamSourceListener.
 */
package com.galsatro.common_camera.camera

import android.os.ResultReceiver
import android.view.Surface

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraSetting
import com.galsatro.drone.camera.CameraStreamSourceListener
import com.galsatro.drone.camera.IPreview
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.camera.enums.BitRateLevel
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError

import org.jalrinix.video.EasyPlayerClient
import org.jalrinix.video.StreamSourceCallBack

class CommonPreview : IPreview {
    private val TAG = "CommonPreview"
    private var mStreamRender: EasyPlayerClient? = null
    private var mUrl = "rtsp://192.168.144.64:554/H264?W=1280&H=720&BR=2000000&FPS=30"
    private var surface: Surface? = null
    /**
     * Set when startPreview runs before both a surface and a URL are present; cleared by whichever
     * setter then retries the start.
     */
    private var startPreviewSuspend = false
    /**
     * Fixed at 1920x1080 and returned by getResolution; setResolution leaves it unchanged.
     */
    private var resolution: Resolution = Resolution(1920, 1080)
    private var mResultReceiver: ResultReceiver? = null
    private var cameraStreamSourceListener: CameraStreamSourceListener? = null
    /**
     * The listener is read each time data arrives, so it can be swapped without re-registering;
     * with no listener set, the bytes are dropped.
     */
    private val streamSourceListener = StreamSourceCallBack  { bytes, len ->
        cameraStreamSourceListener?.onStream(bytes, len)
    }

    override fun setUrl(url: String) {
        mUrl = url
        // The retry's result is discarded, and if the surface is still missing, startPreview sets
        // the flag again.
        if (startPreviewSuspend) {
            startPreviewSuspend = false
            startPreview(object : CompletionCallback<HEQError> {
                override fun onError(exception: HEQError?) {
                }
            })
        }
    }

    override fun getResolution(result: CompletionResultCallback<Resolution, HEQError>) {
        result.onData(resolution, null)
    }


    override fun setViewPort(width: Int, height: Int) {}

    override fun setSurface(surface: Surface) {
        this.surface = surface
        if (startPreviewSuspend) {
            startPreviewSuspend = false
            startPreview(object : CompletionCallback<HEQError> {
                override fun onError(exception: HEQError?) {
                }
            })
        }
    }

    override fun startPreview(result: CompletionCallback<HEQError>) {
        if (surface != null && mUrl.isNotEmpty()) {
            // The previous client is stopped before a new one is created, so only the newest
            // client is kept.
            mStreamRender?.stop()
            mStreamRender = EasyPlayerClient(
                HEQSDKManager.instance.application,
                surface,
                mResultReceiver
            )
            try {
                // The address comes from CameraSetting.previewUrl, not from mUrl, which only gates
                // the start; the transport argument is 2 for UDP and 1 otherwise.
                mStreamRender?.start(
                    CameraSetting.previewUrl,
                    if (CameraSetting.translateType == CameraSetting.TranslateType.UDP) 2 else 1,
                    0,
                    1,
                    "",
                    "",
                    true
                )
                mStreamRender?.setStreamSourceCallBack(streamSourceListener)
                // onError(null) signals success, and any exception from start or from registering
                // the relay is reported as a TimeOutError.
                result.onError(null)
            } catch (e: Exception) {
                e.printStackTrace()
                result.onError(TimeOutError())
            }
        } else {
            // The caller's result is never invoked on this path; the later retry passes its own
            // callback instead.
            startPreviewSuspend = true
        }
    }

    override fun stopPreview(result: CompletionCallback<HEQError>) {
        // Stops and clears only when a player exists; result is not called either way.
        mStreamRender?.let {
            it.stop()
            mStreamRender = null
        }
    }

    override fun onFrameDta(frameData: ByteArray, size: Int) {}

    override fun getMediaType(result: CompletionCallback<HEQError>) {}

    override fun setMediaType(result: CompletionCallback<HEQError>) {}

    override fun getResolutionType(result: CompletionResultCallback<ResolutionType, HEQError>) {}

    override fun setResolutionType(
        resolutionType: ResolutionType,
        result: CompletionCallback<HEQError>
    ) {
    }

    override fun getSupportResolutionType(result: CompletionResultCallback<List<ResolutionType>, HEQError>?) {}

    override fun getBitRateLevel(result: CompletionResultCallback<BitRateLevel, HEQError>) {}

    override fun setBitRateLevel(
        bitRateLevel: BitRateLevel,
        result: CompletionCallback<HEQError>
    ) {
    }

    override fun getSupportBitRateLevel(result: CompletionResultCallback<List<BitRateLevel>, HEQError>?) {}

    override fun setBitRate(bitrate: Long, result: CompletionCallback<HEQError>) {}

    override fun setFrameRate(frameRate: Int, result: CompletionCallback<HEQError>) {}

    override fun getMute(result: CompletionResultCallback<Boolean, HEQError>) {}

    override fun setMute(mute: Boolean, result: CompletionCallback<HEQError>) {}

    override fun setResolution(width: Int, height: Int, result: CompletionCallback<HEQError>) {}

    override fun setCameraStreamSourceListener(cameraStreamSourceListener: CameraStreamSourceListener?) {
        this.cameraStreamSourceListener = cameraStreamSourceListener
        // Attaches or detaches the relay on a running player, and a player created later gets the
        // relay from startPreview regardless.
        if (cameraStreamSourceListener != null) {
            mStreamRender?.setStreamSourceCallBack(streamSourceListener)
        } else {
            mStreamRender?.setStreamSourceCallBack(null)
        }
    }

    override fun getCameraStreamSourceListener(): CameraStreamSourceListener? {
        return cameraStreamSourceListener
    }

    override fun isStreaming(result: CompletionCallback<HEQError>) {}

    override fun destroy() {
        // The surface is cleared only when a player exists; with no player the old surface stays
        // set.
        mStreamRender?.let {
            it.stop()
            mStreamRender = null
            surface = null
        }
    }

    override fun setVideoMimeType(
        videoMimeType: VideoMimeType,
        result: CompletionCallback<HEQError>
    ) {
    }

    override fun getVideoMimeType(result: CompletionResultCallback<VideoMimeType, HEQError>) {}

    override fun getSupportVideoMimeType(result: CompletionResultCallback<List<VideoMimeType>, HEQError>?) {}
}
