/*
 * Plays the camera's video stream onto a Surface through EasyPlayerClient. startPreview needs both
 * a surface and a non-empty url. If either is missing, it parks the callback in
 * startPreviewSuspend, and setUrl or setSurface replays it. Only one render exists at a time:
 * startPreview builds it, and stopPreview and destroy stop it and clear it. Raw frames reach
 * cameraStreamSourceListener through streamSourceListener, which is attached to the render at
 * start, or whenever a listener is set while a render is running.
 */
package com.galsatro.camera_track

import android.view.Surface
import android.os.ResultReceiver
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

class TrackPreview : IPreview {
    private val TAG = "TrackPreview"

    private var mStreamRender: EasyPlayerClient? = null

    private var surface: Surface? = null

    /**
     * Defaults to the tracker config's rtsp value at construction; setUrl replaces it.
     */
    private var mUrl: String = TrackerManager.getInstance().trackerConfig.rtsp

    private var cameraStreamSourceListener: CameraStreamSourceListener? = null

    /**
     * The callback of a startPreview that ran without a surface or url; setUrl and setSurface then
     * retry once with it, so the caller still hears the result.
     */
    private var startPreviewSuspend: CompletionCallback<HEQError>? = null

    /**
     * Held at 1920x1080, and getResolution reports this value.
     */
    private var resolution = Resolution(1920, 1080)
    override fun getResolution(result: CompletionResultCallback<Resolution, HEQError>) {
        result.onData(resolution, null)
    }


    /**
     * Passed as-is to each new EasyPlayerClient.
     */
    private var mResultReceiver: ResultReceiver? = null

    /**
     * Looks up the listener on every frame, so swapping listeners needs no re-registration while
     * this callback stays attached.
     */
    private val streamSourceListener = StreamSourceCallBack { frameData, size ->
        cameraStreamSourceListener?.let {
            it.onStream(frameData, size)
        }
    }

    override fun setUrl(url: String) {
        mUrl = url
        // Retries only if a start was requested earlier; if the other piece is still missing, the
        // retry keeps the callback again.
        startPreviewSuspend?.let {
            startPreviewSuspend = null
            startPreview(it)
        }
    }

    override fun setSurface(surface: Surface) {
        this.surface = surface
        startPreviewSuspend?.let {
            startPreviewSuspend = null
            startPreview(it)
        }
    }

    override fun startPreview(result: CompletionCallback<HEQError>) {
        // Copied to a local so the smart cast to non-null holds for the constructor call.
        val surface = this.surface
        if (surface == null || mUrl.isEmpty()) {
            // resumed once both the surface and the url are set
            startPreviewSuspend = result
            return
        }
        // While a render exists, a new url or surface is not applied until stopPreview clears it;
        // the running preview counts as started.
        if (mStreamRender != null) {
            result.onError(null)
            return
        }
        // Built with the SDK's application context rather than any caller context.
        mStreamRender = EasyPlayerClient(
            HEQSDKManager.getInstance().application,
            surface,
            mResultReceiver
        )
        try {
            mStreamRender?.start(
                mUrl,
                if (CameraSetting.translateType != CameraSetting.TranslateType.UDP) 2 else 1, 1,
                3, "", ""
            )
            // Attached only when a listener is already set; otherwise
            // setCameraStreamSourceListener attaches it later.
            if (cameraStreamSourceListener != null) {
                mStreamRender?.setStreamSourceCallBack(streamSourceListener)
            }
            result.onError(null)
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing the failed render lets a later startPreview try again instead of returning
            // early.
            mStreamRender = null
            result.onError(TimeOutError())
        }
    }

    override fun stopPreview(result: CompletionCallback<HEQError>) {
        // Does nothing when nothing is playing; the surface and url are kept, so the next
        // startPreview reuses them.
        mStreamRender?.let {
            it.stop()
            mStreamRender = null
        }
    }

    override fun destroy() {
        mStreamRender?.let {
            it.stop()
            mStreamRender = null
            // The surface is cleared only when a render existed, and a later start then waits for
            // setSurface.
            surface = null
        }
    }

    override fun isStreaming(result: CompletionCallback<HEQError>) {

    }

    override fun setMediaType(result: CompletionCallback<HEQError>) {

    }

    override fun getMediaType(result: CompletionCallback<HEQError>) {

    }

    override fun setVideoMimeType(videoMimeType: VideoMimeType, result: CompletionCallback<HEQError>) {

    }

    override fun getVideoMimeType(result: CompletionResultCallback<VideoMimeType, HEQError>) {

    }

    override fun setFrameRate(frameRate: Int, result: CompletionCallback<HEQError>) {

    }

    override fun setResolution(width: Int, height: Int, result: CompletionCallback<HEQError>) {

    }

    override fun getResolutionType(result: CompletionResultCallback<ResolutionType, HEQError>) {

    }

    override fun setResolutionType(resolutionType: ResolutionType, result: CompletionCallback<HEQError>) {

    }

    override fun setBitRateLevel(bitRateLevel: BitRateLevel, result: CompletionCallback<HEQError>) {

    }

    override fun setBitRate(bitrate: Long, result: CompletionCallback<HEQError>) {

    }

    override fun getBitRateLevel(result: CompletionResultCallback<BitRateLevel, HEQError>) {

    }

    override fun getSupportVideoMimeType(result: CompletionResultCallback<List<VideoMimeType>, HEQError>?) {

    }

    override fun getSupportResolutionType(result: CompletionResultCallback<List<ResolutionType>, HEQError>?) {

    }

    override fun getSupportBitRateLevel(result: CompletionResultCallback<List<BitRateLevel>, HEQError>?) {

    }

    override fun setMute(mute: Boolean, result: CompletionCallback<HEQError>) {

    }

    override fun getMute(result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun setCameraStreamSourceListener(cameraStreamSourceListener: CameraStreamSourceListener?) {
        this.cameraStreamSourceListener = cameraStreamSourceListener
        // Attaches or detaches the frame callback on a running render; with none running,
        // startPreview picks up the stored listener.
        if (cameraStreamSourceListener != null) {
            mStreamRender?.setStreamSourceCallBack(streamSourceListener)
        } else {
            mStreamRender?.setStreamSourceCallBack(null)
        }
    }

    override fun getCameraStreamSourceListener(): CameraStreamSourceListener? {
        return this.cameraStreamSourceListener
    }

    override fun setViewPort(width: Int, height: Int) {

    }

    override fun onFrameDta(frameData: ByteArray, size: Int) {

    }
}
