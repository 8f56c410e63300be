/*
 * Drives the live camera preview: a Surface and viewport take the picture, a URL names the stream,
 * and start/stop control it. It also exposes encoder settings (video mime type, bit rate level,
 * frame rate and resolution), each paired with a support list to choose from. It also takes raw
 * frame input through onFrameDta and holds a single optional stream-source listener.
 */
package com.galsatro.drone.camera

import android.view.Surface
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.camera.enums.BitRateLevel
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IPreview {

    fun setSurface(surface: Surface)

    fun setViewPort(width: Int, height: Int)

    fun setUrl(url: String)

    fun startPreview(result: CompletionCallback<HEQError>)

    fun stopPreview(result: CompletionCallback<HEQError>)

    /**
     * Takes a CompletionCallback with no value, so the outcome arrives only as completion or
     * error.
     */
    fun isStreaming(result: CompletionCallback<HEQError>)

    fun setMute(mute: Boolean, result: CompletionCallback<HEQError>)

    fun getMute(result: CompletionResultCallback<Boolean, HEQError>)

    fun destroy()

    /**
     * At most one stream source listener is held at a time, and it can be cleared with null.
     */
    fun setCameraStreamSourceListener(cameraStreamSourceListener: CameraStreamSourceListener?)

    fun getCameraStreamSourceListener(): CameraStreamSourceListener?

    fun getMediaType(result: CompletionCallback<HEQError>)

    /**
     * No value to set is passed; the call carries only its callback.
     */
    fun setMediaType(result: CompletionCallback<HEQError>)

    fun onFrameDta(frameData: ByteArray, size: Int)

    /**
     * The support-list getters in this interface take nullable callbacks, unlike the matching get
     * and set calls.
     */
    fun getSupportVideoMimeType(result: CompletionResultCallback<List<VideoMimeType>, HEQError>?)

    fun getVideoMimeType(result: CompletionResultCallback<VideoMimeType, HEQError>)

    fun setVideoMimeType(videoMimeType: VideoMimeType, result: CompletionCallback<HEQError>)


    fun getSupportBitRateLevel(result: CompletionResultCallback<List<BitRateLevel>, HEQError>?)

    fun getBitRateLevel(result: CompletionResultCallback<BitRateLevel, HEQError>)

    /**
     * Takes a raw Long bitrate; setBitRateLevel takes one of the BitRateLevel values instead.
     */
    @Deprecated("Replace with function setBitRateLevel")
    fun setBitRate(bitrate: Long, result: CompletionCallback<HEQError>)

    fun setBitRateLevel(bitRateLevel: BitRateLevel, result: CompletionCallback<HEQError>)

    fun setFrameRate(frameRate: Int, result: CompletionCallback<HEQError>)

    fun getSupportResolutionType(result: CompletionResultCallback<List<ResolutionType>, HEQError>?)

    fun getResolutionType(result: CompletionResultCallback<ResolutionType, HEQError>)

    fun getResolution(result: CompletionResultCallback<Resolution, HEQError>)

    /**
     * Takes raw width and height; setResolutionType takes a ResolutionType choice instead.
     */
    @Deprecated("Replace with function setResolutionType")
    fun setResolution(width: Int, height: Int, result: CompletionCallback<HEQError>)

    fun setResolutionType(resolutionType: ResolutionType, result: CompletionCallback<HEQError>)
}
