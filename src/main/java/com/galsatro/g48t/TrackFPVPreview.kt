/*
 * Plays a video stream from a URL onto an Android Surface through an FPVPlayer, and answers the
 * preview interface's stream-setting queries. startPreview needs both a surface and a URL; if
 * either is absent it keeps the callback, and a later setSurface or setUrl replays it. While a
 * player runs, its frame events pass each frame's bytes to the registered stream listener.
 * Resolution type, bit-rate level and video MIME type are read and written through the
 * ProtocolManager singleton as RxJava streams, each request kind keeping its own Disposable.
 */
package com.galsatro.g48t

import android.view.Surface

import com.galsatro.drone.camera.CameraStreamSourceListener
import com.galsatro.drone.camera.IPreview
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.camera.enums.BitRateLevel
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galbedex.fpvplayer.FPVPlayer
import com.galbedex.fpvplayer.LiveStreamHelper
import com.galbedex.fpvplayer.OnPlayerStateListener
import com.galbedex.fpvplayer.ffmpeg.FrameInfo

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds at most one FPVPlayer at a time; mStreamRender being non-null is what marks a preview as
 * running.
 */
class TrackFPVPreview : IPreview {

    private val TAG = "TrackPreview"

    /**
     * Starts as the rtsp value from the PORT_1 FourLightManager camera config; setUrl replaces it,
     * and while it is empty startPreview keeps deferring.
     */
    private var mUrl = FourLightManager.getInstance(ComponentIndexType.PORT_1).cameraConfig.rtsp

    private var surface: Surface? = null

    private var mStreamRender: FPVPlayer? = null

    /**
     * The callback of a startPreview that ran without a surface or URL; setUrl and setSurface then
     * retry once with it, so the caller still hears the result.
     */
    private var startPreviewSuspend: CompletionCallback<HEQError>? = null

    /**
     * Fixed 1920x1080 value that getResolution reports as is; setResolution does not touch it.
     */
    private val resolution = Resolution(1920, 1080)
    private var cameraStreamSourceListener: CameraStreamSourceListener? = null
    /**
     * One Disposable per request kind: each call disposes the previous subscription of its kind
     * before storing the new one, so only the latest request of that kind can still deliver a
     * result.
     */
    private var getSupportResolutionTypeDisposable: Disposable? = null
    private var setSupportResolutionTypeDisposable: Disposable? = null
    private var getBitRateLevelDisposable: Disposable? = null
    private var setBitRateLevelDisposable: Disposable? = null

    /**
     * This list and supportBitRateLevel are constants handed straight back by the getSupport
     * methods, not values queried from the device.
     */
    private val supportVideoMimeType = listOf(VideoMimeType.H264, VideoMimeType.H265)
    private var setVideoMimeTypeDisposable: Disposable? = null
    private var getVideoMimeTypeDisposable: Disposable? = null
    private val supportBitRateLevel: List<BitRateLevel> = listOf(BitRateLevel.BITRATE_1_M, BitRateLevel.BITRATE_1_5_M, BitRateLevel.BITRATE_2_M, BitRateLevel.BITRATE_4_M, BitRateLevel.BITRATE_8_M, BitRateLevel.BITRATE_12_M)

    /**
     * Only acts when a player exists; it also drops the surface, so a later startPreview stays
     * deferred until setSurface is called again.
     */
    override fun destroy() {
        mStreamRender?.let {
            it.stop()
            mStreamRender = null
            surface = null
        }
    }

    override fun getCameraStreamSourceListener(): CameraStreamSourceListener? {
        return cameraStreamSourceListener
    }

    override fun getMediaType(result: CompletionCallback<HEQError>) {

    }

    override fun setMediaType(result: CompletionCallback<HEQError>) {

    }

    override fun setFrameRate(frameRate: Int, result: CompletionCallback<HEQError>) {

    }

    override fun setBitRate(bitrate: Long, result: CompletionCallback<HEQError>) {

    }

    override fun setUrl(url: String) {
        LiveStreamHelper()
        mUrl = url
        // The kept callback is cleared before retrying, so startPreview can keep it again if the
        // surface is still missing.
        startPreviewSuspend?.let {
            startPreviewSuspend = null
            startPreview(it)
        }
    }

    override fun onFrameDta(frameData: ByteArray, size: Int) {

    }

    override fun getResolution(result: CompletionResultCallback<Resolution, HEQError>) {
        result.onData(resolution, null)
    }

    override fun setResolution(width: Int, height: Int, result: CompletionCallback<HEQError>) {

    }

    override fun setResolutionType(resolutionType: ResolutionType, result: CompletionCallback<HEQError>) {
        setSupportResolutionTypeDisposable?.dispose()
        // The device replies with a status code: 0 is reported as success through onError(null),
        // and any other code or a stream error becomes TimeOutError. For example, a reply of 1
        // gives onError(TimeOutError()).
        setSupportResolutionTypeDisposable = ProtocolManager.getInstance().setRTSPResolution(resolutionType).doOnError {
            result.onError(TimeOutError())
        }.subscribe { t ->
            if (t == 0)
                result.onError(null)
            else
                result.onError(TimeOutError())
        }
    }

    override fun getResolutionType(result: CompletionResultCallback<ResolutionType, HEQError>) {
        getSupportResolutionTypeDisposable?.dispose()
        // The device's ResolutionType goes straight to onData with a null error; a stream error
        // gives onError(TimeOutError()) instead.
        getSupportResolutionTypeDisposable = ProtocolManager.getInstance().getRTSPResolution().doOnError {
            result.onError(TimeOutError())
        }.subscribe { resource: ResolutionType ->
            result.onData(resource, null)
        }
    }

    override fun setBitRateLevel(bitRateLevel: BitRateLevel, result: CompletionCallback<HEQError>) {
        setBitRateLevelDisposable?.dispose()
        // Same status mapping as setResolutionType: 0 means success, anything else or a stream
        // error means TimeOutError.
        setBitRateLevelDisposable = ProtocolManager.getInstance().setRTSPBitRateLevel(bitRateLevel).doOnError {
            result.onError(TimeOutError())
        }.subscribe { t ->
            if (t == 0)
                result.onError(null)
            else
                result.onError(TimeOutError())
        }
    }

    override fun getBitRateLevel(result: CompletionResultCallback<BitRateLevel, HEQError>) {
        getBitRateLevelDisposable?.dispose()
        getBitRateLevelDisposable = ProtocolManager.getInstance().getRTSPBitRateLevel().doOnError {
            result.onError(TimeOutError())
        }.subscribe { resource: BitRateLevel ->
            result.onData(resource, null)
        }

    }

    override fun getSupportBitRateLevel(result: CompletionResultCallback<List<BitRateLevel>, HEQError>?) {
        // A null callback is accepted and simply receives nothing.
        result?.onData(supportBitRateLevel, null)
    }

    override fun setVideoMimeType(videoMimeType: VideoMimeType, result: CompletionCallback<HEQError>) {
        setVideoMimeTypeDisposable?.dispose()
        // Same status mapping as the other setters: only a reply of 0 counts as success.
        setVideoMimeTypeDisposable = ProtocolManager.getInstance().setVideoMimeType(videoMimeType).doOnError {
            result.onError(TimeOutError())
        }.subscribe { t ->
            if (t == 0)
                result.onError(null)
            else
                result.onError(TimeOutError())
        }
    }

    override fun getVideoMimeType(result: CompletionResultCallback<VideoMimeType, HEQError>) {
        getVideoMimeTypeDisposable?.dispose()
        getVideoMimeTypeDisposable = ProtocolManager.getInstance().getVideoMimeType().doOnError {
            result.onError(TimeOutError())
        }.subscribe { resource: VideoMimeType ->
            result.onData(resource, null)
        }
    }

    override fun getSupportVideoMimeType(result: CompletionResultCallback<List<VideoMimeType>, HEQError>?) {
        result?.onData(supportVideoMimeType, null)
    }

    override fun isStreaming(result: CompletionCallback<HEQError>) {

    }

    override fun setMute(mute: Boolean, result: CompletionCallback<HEQError>) {

    }

    override fun getMute(result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun setSurface(surface: Surface) {
        // The surface is stored before the retry so that the replayed startPreview sees it.
        this.surface = surface
        // Same deferred retry as setUrl: the kept callback is cleared first, so startPreview keeps
        // it again if the URL is still empty.
        startPreviewSuspend?.let {
            startPreviewSuspend = null
            startPreview(it)
        }
    }

    override fun setViewPort(width: Int, height: Int) {

    }

    override fun startPreview(result: CompletionCallback<HEQError>) {
        // Without a surface or URL, defer until setSurface/setUrl supplies them
        if (surface == null || mUrl.isEmpty()) {
            startPreviewSuspend = result
            return
        }
        // Only one player runs at a time; stopPreview or destroy must clear mStreamRender before a
        // new preview can start. The running preview counts as started.
        if (mStreamRender != null) return result.onError(null)
        mStreamRender = FPVPlayer().apply {
            try {
                // A listener set before this start or a restart gets the new player's frames.
                if (cameraStreamSourceListener != null) setOnPlayerStateListener(playStateListener)
                // surface has been checked for null above and is passed as the player's output
                // target, with mUrl as the source.
                start(mUrl, true, 0, true, surface)
            } catch (e: Exception) {
                e.printStackTrace()
                mStreamRender = null
                // Because apply is inline, the return below leaves startPreview itself, so the
                // success call at the end is skipped and the caller hears only this TimeOutError.
                result.onError(TimeOutError())
                return
            }
        }
        // Reached only when start returned without throwing; in this callback style a null error
        // means success.
        result.onError(null)
    }

    override fun stopPreview(result: CompletionCallback<HEQError>) {
        // Keeps the surface and URL, so a following startPreview can build a new player at once
        // without waiting for setSurface or setUrl.
        mStreamRender?.let {
            it.stop()
            mStreamRender = null
        }
    }

    override fun getSupportResolutionType(result: CompletionResultCallback<List<ResolutionType>, HEQError>?) {

    }

    /**
     * The state listener is attached to the player that exists at this moment; startPreview
     * attaches it to each new player.
     */
    override fun setCameraStreamSourceListener(cameraStreamSourceListener: CameraStreamSourceListener?) {
        this.cameraStreamSourceListener = cameraStreamSourceListener
        cameraStreamSourceListener?.let {
            mStreamRender?.setOnPlayerStateListener(playStateListener)
        } ?: also {
            mStreamRender?.setOnPlayerStateListener(null)
        }
    }

    /**
     * A single shared object that reads cameraStreamSourceListener on every frame, so replacing
     * the listener takes effect from the next frame on.
     */
    private val playStateListener = object : OnPlayerStateListener {
        // Connection changes are not passed on; only frames reach the stream listener.
        override fun onConnected() {

        }

        override fun onReadFrame(frameInfo: FrameInfo?) {

            // Null frames are dropped here, so onStream only ever receives a real byte array
            // together with its frameSize.
            if (frameInfo == null) return
            cameraStreamSourceListener?.onStream(frameInfo.data, frameInfo.frameSize)
        }

        override fun onDisconnect() {

        }
    }
}
