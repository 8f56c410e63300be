/*
 * Plays a camera's RTSP live stream onto an Android Surface through EasyPlayerClient, passes raw
 * frames to an optional listener, and reads and writes the stream's resolution type, bit-rate
 * level and video MIME type on the device through ProtocolManager. Starting needs both a surface
 * and a non-empty URL; until both exist, startPreview parks its callback, and setUrl or setSurface
 * replays it. mStreamRender is the running renderer: startPreview creates it, and stopPreview or
 * destroy stops it and clears it. Each device request stores its Disposable, and a repeat call of
 * the same kind disposes the earlier request first, so only the newest reply reaches a callback.
 */
package com.galsatro.g48t

import android.content.Context
import android.os.ResultReceiver
import android.view.Surface

import com.galsatro.drone.HEQSDKManager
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
import com.galsatro.g48t.common.IHEQCameraComponent

import io.reactivex.rxjava3.disposables.Disposable

import org.jalrinix.video.EasyPlayerClient
import org.jalrinix.video.StreamSourceCallBack

class G48TPreview : IPreview, IHEQCameraComponent {
    private val TAG = "TrackPreview"
    private var componentIndexType = ComponentIndexType.PORT_1
    private var cameraStreamSourceListener: CameraStreamSourceListener? = null
    private var mResultReceiver: ResultReceiver? = null
    private var mUrl: String
    /**
     * Holds at most one parked callback; a newer parked start replaces it, so only the latest
     * caller hears the replayed result.
     */
    private var startPreviewSuspend: CompletionCallback<HEQError>? = null
    /**
     * Non-null exactly while a preview is running, and startPreview checks it to avoid building a
     * second renderer.
     */
    private var mStreamRender: EasyPlayerClient? = null
    private var surface: Surface? = null
    /**
     * Fixed value that getResolution reports; nothing in this class changes it.
     */
    private var resolution = Resolution(1920, 1080)

    private var setSupportResolutionTypeDisposable: Disposable? = null
    private var getSupportResolutionTypeDisposable: Disposable? = null
    /**
     * Returned as is by getSupportVideoMimeType, without asking the device.
     */
    private val supportVideoMimeType =
        listOf(
            VideoMimeType.H264,
            VideoMimeType.H265
        )

    /**
     * Returned as is by getSupportBitRateLevel, without asking the device.
     */
    private val supportBitRateLevel =
        listOf(
            BitRateLevel.BITRATE_1_M,
            BitRateLevel.BITRATE_1_5_M,
            BitRateLevel.BITRATE_2_M,
            BitRateLevel.BITRATE_4_M,
            BitRateLevel.BITRATE_8_M,
            BitRateLevel.BITRATE_12_M
        )

    /**
     * One slot per request kind: a new set or get of that kind disposes the request still in
     * flight, so its late reply is dropped instead of reaching a callback.
     */
    private var setBitRateLevelDisposable: Disposable? = null
    private var getBitRateLevelDisposable: Disposable? = null
    private var setVideoMimeTypeDisposable: Disposable? = null
    private var getVideoMimeTypeDisposable: Disposable? = null

    init {
        // Runs before any setComponentIndexType, so the URL always comes from PORT_1's camera
        // config; changing the index later does not re-read it.
        mUrl = FourLightManager.getInstance(componentIndexType).cameraConfig.rtsp
    }


    override fun onFrameDta(frameData: ByteArray, size: Int) {

    }

    /**
     * An empty URL leaves startPreview parked, because startPreview checks mUrl.isEmpty().
     */
    override fun setUrl(url: String) {
        mUrl = url
        // Replays a startPreview that was parked for lack of a URL, with the parked caller's result;
        // it still parks again if the surface is missing.
        startPreviewSuspend?.let {
            startPreviewSuspend = null
            startPreview(it)
        }
    }

    override fun setResolution(width: Int, height: Int, result: CompletionCallback<HEQError>) {

    }

    override fun getResolution(result: CompletionResultCallback<Resolution, HEQError>) {
        result.onData(resolution, null)
    }

    override fun getSupportResolutionType(result: CompletionResultCallback<List<ResolutionType>, HEQError>?) {

    }

    override fun setResolutionType(
        resolutionType: ResolutionType,
        result: CompletionCallback<HEQError>
    ) {
        setSupportResolutionTypeDisposable?.dispose()
        // The device's reply code decides the outcome: 0 is reported as success, via
        // onError(null), and any other code, for example 1, is reported as TimeOutError. A failed
        // request is also reported as TimeOutError, through doOnError.
        setSupportResolutionTypeDisposable =
            ProtocolManager.getInstance(componentIndexType).setRTSPResolution(resolutionType)
                .doOnError { result.onError(TimeOutError()) }
                .subscribe { i ->
                    if (i.toInt() == 0) {
                        result.onError(null)
                    } else {
                        result.onError(TimeOutError())
                    }
                }
    }

    override fun getResolutionType(result: CompletionResultCallback<ResolutionType, HEQError>) {
        getSupportResolutionTypeDisposable?.dispose()
        // Hands the device's value straight to onData with a null error; a failure becomes
        // TimeOutError.
        getSupportResolutionTypeDisposable =
            ProtocolManager.getInstance(componentIndexType).getRTSPResolution()
                .doOnError { result.onError(TimeOutError()) }
                .subscribe { result.onData(it, null) }
    }

    override fun setBitRate(bitrate: Long, result: CompletionCallback<HEQError>) {

    }

    override fun setBitRateLevel(
        bitRateLevel: BitRateLevel,
        result: CompletionCallback<HEQError>
    ) {
        setBitRateLevelDisposable?.dispose()
        // Follows the same reply rule as setResolutionType: code 0 means success and any other
        // code, or an error, gives TimeOutError.
        setBitRateLevelDisposable =
            ProtocolManager.getInstance(componentIndexType).setRTSPBitRateLevel(bitRateLevel)
                .doOnError { result.onError(TimeOutError()) }
                .subscribe { i ->
                    if (i.toInt() == 0) {
                        result.onError(null)
                    } else {
                        result.onError(TimeOutError())
                    }
                }
    }

    override fun getBitRateLevel(result: CompletionResultCallback<BitRateLevel, HEQError>) {
        getBitRateLevelDisposable?.dispose()
        // Delivers the level the device reports, or TimeOutError on failure.
        getBitRateLevelDisposable =
            ProtocolManager.getInstance(componentIndexType).getRTSPBitRateLevel()
                .doOnError { result.onError(TimeOutError()) }
                .subscribe { result.onData(it, null) }
    }

    override fun getSupportBitRateLevel(result: CompletionResultCallback<List<BitRateLevel>, HEQError>?) {
        result?.onData(supportBitRateLevel, null)
    }

    override fun setViewPort(width: Int, height: Int) {

    }

    override fun setFrameRate(frameRate: Int, result: CompletionCallback<HEQError>) {

    }

    override fun setVideoMimeType(
        videoMimeType: VideoMimeType,
        result: CompletionCallback<HEQError>
    ) {
        setVideoMimeTypeDisposable?.dispose()
        // Follows the same reply rule as the other setters: code 0 reports success, and anything
        // else reports TimeOutError.
        setVideoMimeTypeDisposable =
            ProtocolManager.getInstance(componentIndexType).setVideoMimeType(videoMimeType)
                .doOnError { result.onError(TimeOutError()) }
                .subscribe { i ->
                    if (i.toInt() == 0) {
                        result.onError(null)
                    } else {
                        result.onError(TimeOutError())
                    }
                }
    }

    override fun getVideoMimeType(result: CompletionResultCallback<VideoMimeType, HEQError>) {
        getVideoMimeTypeDisposable?.dispose()
        // Delivers the MIME type the device reports, or TimeOutError on failure.
        getVideoMimeTypeDisposable =
            ProtocolManager.getInstance(componentIndexType).getVideoMimeType()
                .doOnError { result.onError(TimeOutError()) }
                .subscribe { result.onData(it, null) }
    }

    override fun getSupportVideoMimeType(result: CompletionResultCallback<List<VideoMimeType>, HEQError>?) {
        result?.onData(supportVideoMimeType, null)
    }

    override fun setSurface(surface: Surface) {
        this.surface = surface
        // Replays a startPreview that was parked for lack of a surface, with the parked caller's
        // result.
        startPreviewSuspend?.let {
            startPreviewSuspend = null
            startPreview(it)
        }
    }

    /**
     * Without a surface and a non-empty URL nothing starts: the caller's result is parked in
     * startPreviewSuspend, and setUrl or setSurface replays the start with it later, so the caller
     * hears the outcome then.
     */
    override fun startPreview(result: CompletionCallback<HEQError>) {
        if (surface == null || mUrl.isEmpty()) {
            // Only the latest parked result is kept, so an earlier caller that was waiting here is
            // never replayed.
            startPreviewSuspend = result
            return
        }
        // Only one renderer at a time; a second start only hears success until stopPreview or
        // destroy clears mStreamRender.
        if (mStreamRender != null) {
            result.onError(null)
            return
        }
        // Sends enablePlayback(false) to the device without waiting for it, so the renderer starts
        // right away; only errors are handled, by EnablePlaybackErrorHandler.
        ProtocolManager.getInstance(componentIndexType).enablePlayback(false).subscribe({}, EnablePlaybackErrorHandler)
        // The renderer is bound to the surface held at this moment; a later setSurface only stores
        // the new surface while a renderer is running.
        mStreamRender = EasyPlayerClient(
            HEQSDKManager.getInstance().application as Context,
            surface,
            mResultReceiver
        )
        // Frames are routed only if a listener is already set; otherwise
        // setCameraStreamSourceListener attaches the callback later.
        if (cameraStreamSourceListener != null) {
            mStreamRender?.setStreamSourceCallBack(streamSourceListener)
        }
        try {
            // Success is reported as soon as start returns without throwing; on an exception the
            // renderer is dropped so that a later startPreview can build a new one.
            mStreamRender?.start(mUrl, 2, 0, 3, "", "", true)
            result.onError(null)
        } catch (e: Exception) {
            e.printStackTrace()
            mStreamRender = null
            result.onError(TimeOutError())
        }
    }

    override fun stopPreview(result: CompletionCallback<HEQError>) {
        // Clearing mStreamRender lets the next startPreview create a fresh renderer.
        if (mStreamRender != null) {
            mStreamRender?.stop()
            mStreamRender = null
        }
    }

    override fun setMediaType(result: CompletionCallback<HEQError>) {

    }

    override fun getMediaType(result: CompletionCallback<HEQError>) {

    }

    override fun isStreaming(result: CompletionCallback<HEQError>) {

    }

    /**
     * Takes effect on a running renderer at once; with no renderer, startPreview attaches the
     * callback when it builds one.
     */
    override fun setCameraStreamSourceListener(cameraStreamSourceListener: CameraStreamSourceListener?) {
        this.cameraStreamSourceListener = cameraStreamSourceListener
        if (cameraStreamSourceListener != null) {
            mStreamRender?.setStreamSourceCallBack(streamSourceListener)
        } else {
            mStreamRender?.setStreamSourceCallBack(null)
        }
    }

    override fun getCameraStreamSourceListener(): CameraStreamSourceListener? {
        return cameraStreamSourceListener
    }

    /**
     * A single fixed callback that reads cameraStreamSourceListener on every frame, so swapping
     * listeners needs no rebinding. Frames are dropped while the listener is null.
     */
    private val streamSourceListener =
        StreamSourceCallBack { frameData, size ->
            cameraStreamSourceListener?.onStream(frameData, size)
        }

    override fun setMute(mute: Boolean, result: CompletionCallback<HEQError>) {

    }

    override fun getMute(result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun destroy() {
        // The surface is cleared only in this branch; if no renderer was running, the stored
        // surface is kept. After a clear, startPreview parks until setSurface is called again.
        if (mStreamRender != null) {
            mStreamRender?.stop()
            mStreamRender = null
            surface = null
        }
    }

    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        // Later ProtocolManager calls use this index, but mUrl keeps the value read in init.
        this.componentIndexType = componentIndexType
    }
}
