/*
 * Drives target tracking over ProtocolManager. startTrack scales a normalized rectangle to
 * 1920x1080 pixels, may clamp it for some models, and sends it; stopTrack ends tracking. Both
 * methods keep their request in startTrackDispose, so a new start or stop cancels whichever
 * request is still pending. The isTracking flag becomes true on the first message from
 * trackResponseFlowable, which is subscribed in init, and becomes false only when a stop gets a
 * reply of 1.
 */
package com.galsatro.camera_track

import android.graphics.Rect
import android.graphics.RectF

import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.drone.camera.ITrackSettings
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError

import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

class TrackTrackSetting : ITrackSettings {

    /**
     * Holds the pending start or stop request; each startTrack and stopTrack disposes it and then
     * replaces it.
     */
    private var startTrackDispose : Disposable? = null

    private var targetDisposable : Disposable? = null

    private val trackCallBacks = mutableListOf<ITrackSettings.TrackCallBack>()

    private val targetCallBacks = mutableListOf<ITrackSettings.TargetCallBack>()

    /**
     * Set true by the trackResponseFlowable subscription and false by a stop reply of 1;
     * isTracking() only reads it.
     */
    private val isTracking = AtomicBoolean(false)

    override fun startTrack(rect: RectF, result: CompletionCallback<HEQError>) {
        // Cancels any earlier start or stop still waiting, so that request's result is never
        // called.
        startTrackDispose?.dispose()
        // Scale the normalized rect to 1920x1080 pixel coordinates
        val pixelRect = Rect().apply {
            // Truncates toward zero; for example, a rect.left of 0.25 becomes pixel 480.
            left = (rect.left * 1920).toInt()
            right = (rect.right * 1920).toInt()
            top = (rect.top * 1080).toInt()
            bottom = (rect.bottom * 1080).toInt()
        }
        // The width and height are taken before clamping and are used only to decide whether to
        // clamp.
        val w = pixelRect.right - pixelRect.left
        val h = pixelRect.bottom - pixelRect.top
        var centerX = pixelRect.centerX()
        var centerY = pixelRect.centerY()
        // A rect with zero or negative width or height returns here without sending anything or
        // calling result.
        if (pixelRect.isEmpty) {
            return
        }
        // These models accept at most a 260x260 box, kept around the center
        if (TrackerManager.instance.model == CameraType.G640_T
            || TrackerManager.instance.model == CameraType.G8_T) {
            // The 260 limit is fixed here. Example: left 0.1 and right 0.5 give 192 and 960, so w
            // is 768 and the center is 576, and the box becomes 446 to 706.
            if (w > 260) {
                pixelRect.left = centerX - 130
                pixelRect.right = centerX + 130
            }
            if (h > 260) {
                pixelRect.top = centerY - 130
                pixelRect.bottom = centerY + 130
            }
        }
        // Only a reply of 2 calls result, with a null error. A stream error is reported as
        // TimeOutError. Other replies leave result uncalled.
        startTrackDispose = ProtocolManager.instance.startTracking(pixelRect)
            .doOnError {
                it.printStackTrace()
            }.subscribe({
                when(it) {
                    2 -> {
                        result.onError(null)
                        // Disposing after the first reply of 2 stops later replies from calling
                        // result a second time.
                        startTrackDispose?.dispose()
                    }
                }
            }, {
                result.onError(TimeOutError())
            })
    }

    /**
     * Builds an 18-byte frame, which matches the length byte 0x12: two header bytes, the length,
     * nine zero bytes, command 0x80 to enable or 0x81 to disable, four zero bytes and a checksum.
     */
    private fun getEnableTrackCMD(enable : Boolean): ByteArray {
        val array = mutableListOf<Byte>()
        array.add(0x90.toByte()) //STX (0x90, 0xEB) 包头
        array.add(0xEB.toByte())
        array.add(0x12.toByte()) //长度
        array.add(0x00.toByte()) //预留字段
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(if (enable) 0x80.toByte() else 0x81.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        // The checksum is the low 8 bits of the sum of the 17 bytes before it.
        array.add(array.sum().toByte()) // SUM 数据总和
        return array.toByteArray()
    }

    /**
     * Uses the same 18-byte layout with command 0x82, or 0x83 when isWH is set, followed by x and
     * then y as little-endian 16-bit values whose higher bits are dropped. For example, x = 960
     * gives the bytes 0xC0 and 0x03.
     */
    private fun getTrackXYCMD(x: Int, y : Int, isWH : Boolean = false): ByteArray {
        val array = mutableListOf<Byte>()
        array.add(0x90.toByte()) //STX (0x90, 0xEB) 包头
        array.add(0xEB.toByte())
        array.add(0x12.toByte()) //长度
        array.add(0x00.toByte()) //预留字段
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(0x00.toByte())
        array.add(if(isWH) 0x83.toByte() else 0x82.toByte())
        array.add((x shr 0).toByte())
        array.add((x shr 8).toByte())
        array.add((y shr 0).toByte())
        array.add((y shr 8).toByte())
        array.add(array.sum().toByte()) // SUM 数据总和
        return array.toByteArray()
    }

    override fun stopTrack(result: CompletionCallback<HEQError>) {
        // Cancels a pending start request, and that start's result is then never called.
        startTrackDispose?.dispose()
        // A reply of 1 reports a null error and clears isTracking. Any other value is reported as
        // TimeOutError. Stream errors are printed and reported as TimeOutError.
        startTrackDispose = ProtocolManager.instance.stopTracking()
            .doOnError {
                it.printStackTrace()
            }.subscribe({
                when(it) {
                    1 -> {
                        result.onError(null)
                        isTracking.set(false);
                    }

                    else -> {
                        result.onError(TimeOutError())
                    }
                }
                // Disposes after any reply, so each stop reports at most once.
                startTrackDispose?.dispose()
            }, {
                result.onError(TimeOutError())
            })
    }

    override fun addTrackCallBack(trackCallBack: ITrackSettings.TrackCallBack) {
        // Ignores a callback that is already registered, compared by equals.
        if (trackCallBacks.contains(trackCallBack)) return
        trackCallBacks.add(trackCallBack)
    }

    override fun removeTrackCallBack(trackCallBack: ITrackSettings.TrackCallBack) {
        trackCallBacks.remove(trackCallBack)
    }

    override fun isTracking(result: CompletionResultCallback<Boolean, HEQError>) {
        // Answers at once from the cached flag without sending a request, and always with a null
        // error.
        result.onData(isTracking.get(),null)
    }

    override fun isSupportManualDetect(): Boolean {
        return false
    }

    private val isTrackingDispose : Disposable

    init {
        // Any message from the tracker sets the flag, and compareAndSet leaves it unchanged when
        // it is already true.
        isTrackingDispose = ProtocolManager.instance.trackResponseFlowable.subscribe {
            isTracking.compareAndSet(false,true)
        }
    }

    override fun addTargetCallBack(targetCallBack: ITrackSettings.TargetCallBack) {
        if (targetCallBacks.contains(targetCallBack)) return
        targetCallBacks.add(targetCallBack)
    }

    override fun removeTargetCallBack(targetCallBack: ITrackSettings.TargetCallBack) {
        targetCallBacks.remove(targetCallBack)
    }

    override fun enableObjectDetect(enable: Boolean, result: CompletionCallback<HEQError>) {
    }

    override fun isObjectDetect(result: CompletionResultCallback<Boolean, HEQError>) {
    }

    override fun getModelLabels(result: CompletionResultCallback<List<String>, HEQError>) {

    }

    override fun getSupportModelLabels(result: CompletionResultCallback<List<String>, HEQError>) {
    }

    override fun setModelLabels(labels: List<String>, result: CompletionCallback<HEQError>) {
    }
}
