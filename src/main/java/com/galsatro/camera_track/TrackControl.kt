/*
 * Implements the camera controller interface for a tracking camera by sending record, photo and
 * zoom requests through the ProtocolManager singleton and turning its replies into callbacks.
 * Record and capture calls each subscribe to one protocol reply. They report success as
 * onError(null), and report a non-zero reply or a stream error as TimeOutError. Zoom keeps an
 * infrared rate and a visible rate that are copied into each other after each step, moved by a
 * model-dependent increment between 1.0 and 8.0, while zoom commands go to both lenses. Continuous
 * zoom runs a 100 ms loop whose steps and reports share one lock with the G640_T mode callbacks
 * and getZoomRate.
 */
package com.galsatro.camera_track

import android.util.Log
import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.drone.camera.CameraControlAttributes
import com.galsatro.drone.camera.IController
import com.galsatro.drone.camera.bean.PhotoIntervalShootSettings
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.ShootPhotoMode
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.camera.listener.ZoomRateChangeListener
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class TrackControl : IController {

    /**
     * Held only in memory: setMode overwrites it, getMode returns it, and it starts as
     * RECORD_VIDEO before any setMode call.
     */
    private var cameraMode: CameraMode = CameraMode.RECORD_VIDEO
    /**
     * One handle is shared by continueZoomIn and continueZoomOut, so starting either direction, or
     * passing false, disposes the loop already running.
     */
    private var continueZoomDisposable: Disposable? = null
    private var getZoomRateDisposable: Disposable? = null
    private var isRecordingDispose: Disposable? = null
    /**
     * Each of these three handles is assigned from subscribe and disposed by its own success
     * handler once the reply arrives.
     */
    var takeVideoDisposable: Disposable? = null
    var stopRecordVideoDisposable: Disposable? = null
    var captureDisposable: Disposable? = null
    private val startShootPhotoCMD = byteArrayOf(0x90.toByte(),
        0xeb.toByte(), 0x06, 0x93.toByte(), 0x01, 0x15)
    private val startRecordCMD = byteArrayOf(0x90.toByte(),
        0xeb.toByte(), 0x06, 0x94.toByte(), 0x01, 0x16)
    private val stopRecordCMD = byteArrayOf(0x90.toByte(),
        0xeb.toByte(), 0x06, 0x94.toByte(), 0x00, 0x15)

    private val infraredZoomInCMD = byteArrayOf(0x90.toByte(),
        0xeb.toByte(), 0x08, 0x70, 0x1b, 0x0a, 0x00, 0x18)
    private val infraredZoomOutCMD = byteArrayOf(0x90.toByte(),
        0xeb.toByte(), 0x08, 0x70, 0x1c, 0x0a, 0x00, 0x19)
    private val visibleZoomInCMD = byteArrayOf(0x90.toByte(),
        0xeb.toByte(), 0x08, 0x71, 0x2b, 0x0a, 0x00, 0x29)
    private val visibleZoomOutCMD = byteArrayOf(0x90.toByte(),
        0xeb.toByte(), 0x08, 0x71, 0x2c, 0x0a, 0x00, 0x2a)
    /**
     * The 8.0 maximums advertised here match the upper clamp applied in the private zoomIn steps.
     */
    private val attributes = CameraControlAttributes.Builder()
        .supportZoom(true)
        .supportRecordVideo(true)
        .maxIRZoomRate(8.0f)
        .supportTakePhoto(true)
        .maxDigitalZoomRate(8.0f).build()
    /**
     * Amount added per zoom step, read once when the instance is created; from 1.0, ten steps give
     * 2.0 on G640_T and 3.0 on other models.
     */
    private val rate = if (TrackerManager.getInstance().model == CameraType.G640_T) 0.1f else 0.2f

    /**
     * A reply of 0 counts as success and is reported as onError(null); any other reply, or an
     * error from the stream, is reported as TimeOutError.
     */
    override fun startRecordVideo(result: CompletionCallback<HEQError>) {
        takeVideoDisposable = ProtocolManager.getInstance().takeVideo().doOnError {
        }.subscribe({ type ->
            if (type == 0) {
                result.onError(null)
            } else {
                result.onError(TimeOutError())
            }
            takeVideoDisposable?.dispose()
        }, { result.onError(TimeOutError()) })
    }

    /**
     * Same reply handling as startRecordVideo, using the stop-recording request.
     */
    override fun stopRecordVideo(result: CompletionCallback<HEQError>) {
        stopRecordVideoDisposable =
            ProtocolManager.getInstance().stopTakeVideo().doOnError {
            }.subscribe({ type ->
                if (type == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
                stopRecordVideoDisposable?.dispose()
            }, { result.onError(TimeOutError()) })
    }

    /**
     * Only records the mode locally and acknowledges it at once; no command is sent to the device.
     */
    override fun setMode(cameraMode: CameraMode, result: CompletionCallback<HEQError>) {
        this.cameraMode = cameraMode
        result.onError(null)
    }

    override fun getMode(result: CompletionResultCallback<CameraMode, HEQError>?) {
        result?.onData(cameraMode, null)
    }

    /**
     * Same reply handling as startRecordVideo: a reply of 0 gives onError(null), and anything else
     * gives TimeOutError.
     */
    override fun startShootPhoto(result: CompletionCallback<HEQError>) {
        captureDisposable = ProtocolManager.getInstance().capture().doOnError { }
            .subscribe({ type ->
                if (type == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
                captureDisposable?.dispose()
            }, { result.onError(TimeOutError()) })

    }

    override fun stopShootPhoto(result: CompletionCallback<HEQError>) {


    }

    override fun setShootPhotoMode(shootPhotoMode: ShootPhotoMode, result: CompletionCallback<HEQError>) {
    }

    override fun getShootPhotoMode(result: CompletionResultCallback<ShootPhotoMode, HEQError>?) {
    }

    /**
     * Interval settings, the burst count range and the time-lapse range are answered with
     * PropertyNotSupport straight away.
     */
    override fun setPhotoIntervalShootSettings(setting: PhotoIntervalShootSettings, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getPhotoIntervalShootSettings(result: CompletionResultCallback<PhotoIntervalShootSettings, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getBurstCountRang(result: CompletionResultCallback<IntArray?, HEQError?>) {
        result.onError(PropertyNotSupport())
    }

    override fun setTimeLapse(timeLapse: Float, result: CompletionCallback<HEQError>) {
    }

    override fun getTimeLapseRang(result: CompletionResultCallback<FloatArray, HEQError>?) {
        result?.onError(PropertyNotSupport())
    }

    override fun getTimeLapse(result: CompletionResultCallback<Float, HEQError>?) {
    }

    override fun isTimeLapseSupported(result: CompletionCallback<HEQError>) {
    }

    /**
     * Both rates are zoom factors kept between 1.0 and 8.0 by the step methods, and every step,
     * zoom call and getZoomRate reply sets them equal.
     */
    private var infraredZoomRate = 1.0f
    var visibleZoomRate = 1.0f

    /**
     * Thermal-led modes step the infrared rate and visible-led modes step the visible rate, then
     * the other rate copies it; with rate 0.2, a step from 7.9 gives 8.1, which is clamped to 8.0.
     */
    private fun zoomIn(infraredMode: ThermalVideoMode) {
        when (infraredMode) {
            ThermalVideoMode.Thermal -> {
                infraredZoomRate += rate
                if (infraredZoomRate >= 8.0f) {
                    infraredZoomRate = 8.0f
                }
                visibleZoomRate = infraredZoomRate
            }
            ThermalVideoMode.Visible -> {
                visibleZoomRate += rate
                if (visibleZoomRate >= 8.0f) {
                    visibleZoomRate = 8.0f
                }
                infraredZoomRate = visibleZoomRate
            }
            ThermalVideoMode.MajorThermalSubVisible -> {
                infraredZoomRate += rate
                if (infraredZoomRate >= 8.0f) {
                    infraredZoomRate = 8.0f
                }
                visibleZoomRate = infraredZoomRate
            }
            ThermalVideoMode.MajorVisibleSubThermal -> {
                visibleZoomRate += rate
                if (visibleZoomRate >= 8.0f) {
                    visibleZoomRate = 8.0f
                }
                infraredZoomRate = visibleZoomRate
            }
            else -> Unit
        }
        Log.e("TAG", "zoomIn 开始放大")
        // Both zoom-in commands are sent whatever the mode, including modes that fall into the
        // else branch and leave the rates unchanged.
        ProtocolManager.getInstance().visibleZoomIn()
        ProtocolManager.getInstance().thermalZoomIn()
    }

    private val lock = Any()
    /**
     * Stops any running loop first; with true, a new loop steps every 100 ms until the next call,
     * so from 1.0 with rate 0.2 the 8.0 limit is reached after about 35 steps, or 3.5 seconds.
     */
    override fun continueZoomIn(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>?) {
        continueZoomDisposable?.dispose()
        continueZoomDisposable = null
        if (continueZoom) {
            // Observable.interval emits on the computation scheduler, so the steps and the
            // non-G640_T reports run there rather than on the main thread; the subscribe passes no
            // handlers.
            continueZoomDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .concatMap {
                    synchronized(lock) {
                        zoomIn(result)
                        // The rate is reported in tenths, for example 2.4 becomes 24.0. G640_T
                        // reports from its own callback.
                        if (TrackerManager.getInstance().model != CameraType.G640_T) {
                            result?.onData((visibleZoomRate * 10.0f).toDouble(), null)
                        }
                    }
                    // Each step and its report run under the lock, so steps never overlap.
                    Observable.just(0)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    /**
     * Works like continueZoomIn, stepping down toward 1.0 instead.
     */
    override fun continueZoomOut(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>?) {
        continueZoomDisposable?.dispose()
        continueZoomDisposable = null
        if (continueZoom) {
            continueZoomDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .concatMap {
                    synchronized(lock) {
                        zoomOut(result)
                        if (TrackerManager.getInstance().model != CameraType.G640_T) {
                            result?.onData((visibleZoomRate * 10.0f).toDouble(), null)
                        }
                    }
                    Observable.just(0)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    /**
     * Lower clamp: with rate 0.2, a step from 1.1 gives 0.9, which is raised to 1.0; the else
     * branch changes no rate but still sends both zoom-out commands.
     */
    private fun zoomOut(infraredMode: ThermalVideoMode) {
        when (infraredMode) {
            ThermalVideoMode.Thermal -> {
                infraredZoomRate -= rate
                if (infraredZoomRate < 1.0f) {
                    infraredZoomRate = 1.0f
                }
                visibleZoomRate = infraredZoomRate
            }
            ThermalVideoMode.Visible -> {
                visibleZoomRate -= rate
                if (visibleZoomRate < 1.0f) {
                    visibleZoomRate = 1.0f
                }
                infraredZoomRate = visibleZoomRate
            }
            ThermalVideoMode.MajorThermalSubVisible -> {
                infraredZoomRate -= rate
                if (infraredZoomRate < 1.0f) {
                    infraredZoomRate = 1.0f
                }
                visibleZoomRate = infraredZoomRate
            }
            ThermalVideoMode.MajorVisibleSubThermal -> {
                visibleZoomRate -= rate
                if (visibleZoomRate < 1.0f) {
                    visibleZoomRate = 1.0f
                }
                infraredZoomRate = visibleZoomRate
            }
            else -> Unit
        }
        Log.e("TAG", "zoomOut 开始缩小")
        ProtocolManager.getInstance().visibleZoomOut()
        ProtocolManager.getInstance().thermalZoomOut()
    }

    /**
     * G8_T, G8_T_B and any other model step as Thermal and report nothing here; only G640_T first
     * asks for the current video mode and reports the new rate from that callback.
     */
    override fun zoomIn(result: CompletionResultCallback<Double, HEQError>?) {
        when (TrackerManager.getInstance().model) {
            CameraType.G8_T, CameraType.G8_T_B -> {
                zoomIn(ThermalVideoMode.Thermal)
            }
            CameraType.G640_T -> {
                // If settings or infraredSetting is null, the safe calls skip the request, so
                // neither the step nor any callback happens.
                TrackCamera.getInstance().settings?.infraredSetting?.getCurrentVideoMode(object : CompletionResultCallback<ThermalVideoMode, HEQError> {
                    override fun onError(error: HEQError?) {
                        result?.onError(error)
                    }

                    override fun onData(data: ThermalVideoMode, error: HEQError?) {
                        // Takes the same lock as the continuous loops and getZoomRate, so the step
                        // and the value reported times ten come from one consistent state.
                        synchronized(lock) {
                            zoomIn(data)
                            result?.onData((visibleZoomRate * 10.0f).toDouble(), null)
                        }
                    }
                })
            }
            else -> zoomIn(ThermalVideoMode.Thermal)
        }
    }

    /**
     * Mirror of zoomIn: only G640_T needs the current video mode, other models step as Thermal.
     */
    override fun zoomOut(result: CompletionResultCallback<Double, HEQError>?) {
        when (TrackerManager.getInstance().model) {
            CameraType.G8_T, CameraType.G8_T_B -> {
                zoomOut(ThermalVideoMode.Thermal)
            }
            CameraType.G640_T -> {
                TrackCamera.getInstance().settings?.infraredSetting?.getCurrentVideoMode(object : CompletionResultCallback<ThermalVideoMode, HEQError> {
                    // A device error from the mode request goes straight to result, and no step is
                    // taken.
                    override fun onError(error: HEQError?) {
                        result?.onError(error)
                    }

                    override fun onData(data: ThermalVideoMode, error: HEQError?) {
                        synchronized(lock) {
                            zoomOut(data)
                            result?.onData((visibleZoomRate * 10.0f).toDouble(), null)
                        }
                    }
                })
            }
            else -> zoomOut(ThermalVideoMode.Thermal)
        }
    }

    private fun getInfraredZoomCmd(zoomRate: Double): ByteArray {
        val cmd =  byteArrayOf(0x90.toByte(), 0xeb.toByte(), 0x08, 0x70, 0x1d, 0x00, 0x00, 0x00)
        // Encodes zoomRate times ten as a 16-bit little-endian value: 2.5 gives 25 in byte 5 and 0
        // in byte 6, while 30.0 gives 300, so 0x2C and 0x01.
        cmd[5] = (((zoomRate) * 10).toInt() and 0xFF).toByte()
        cmd[6] = (((zoomRate) * 10).toInt() shr 8 and 0xFF).toByte()
        // last byte is the checksum over the command bytes
        cmd[7] = cmd.sum().toByte()
        // Byte 7 is still zero when the sum is taken, so the checksum covers bytes 0 to 6, and
        // toByte keeps only the low 8 bits, so summing signed bytes gives the same result as
        // summing unsigned ones.
        return cmd
    }

    /**
     * Same layout and checksum as getInfraredZoomCmd, differing only in the fixed command bytes.
     */
    private fun getVisibleZoomCmd(zoomRate: Double): ByteArray {
        val cmd =  byteArrayOf(0x90.toByte(), 0xeb.toByte(), 0x08, 0x71, 0x2d, 0x00, 0x00, 0x00)
        cmd[5] = (((zoomRate) * 10).toInt() and 0xFF).toByte()
        cmd[6] = (((zoomRate) * 10).toInt() shr 8 and 0xFF).toByte()
        // last byte is the checksum over the command bytes
        cmd[7] = cmd.sum().toByte()
        return cmd
    }

    /**
     * Both lenses get only the integer part, so 2.7 is sent as 2, while both local rates take the
     * full value 2.7.
     */
    override fun zoom(zoomRate: Double, result: CompletionResultCallback<Double, HEQError>?) {
        ProtocolManager.getInstance().visibleZoomRate(zoomRate.toInt())
        ProtocolManager.getInstance().thermalZoomRate(zoomRate.toInt())
        infraredZoomRate = zoomRate.toFloat()
        visibleZoomRate = infraredZoomRate
    }

    override fun getZoomRate(result: CompletionResultCallback<Double, HEQError>?) {
        // Only the first reply is used; the device gives the rate in tenths, so 24 becomes 2.4
        // locally and is reported back as 24.0, and a stream error is reported as TimeOutError.
        getZoomRateDisposable = ProtocolManager.getInstance().requestVisibleZoomRate().take(1).doOnError { }.subscribe({ zoom ->
            synchronized(lock) {
                visibleZoomRate = (zoom.toFloat() / 10)
                infraredZoomRate = visibleZoomRate
                result?.onData((visibleZoomRate * 10.0f).toDouble(), null)
            }
        }, { result?.onError(TimeOutError()) })
    }

    override fun addZoomRateChangeListener(listener: ZoomRateChangeListener) {
    }

    override fun removeShootPhotoListener(result: CompletionResultCallback<Boolean, HEQError>) {
    }

    override fun addShootPhotoStatusListener(result: CompletionResultCallback<Boolean, HEQError>) {
    }

    override fun removeZoomResultListener(result: CompletionResultCallback<Double, HEQError>) {
    }

    override fun addCameraModeListener(result: CompletionResultCallback<CameraMode, HEQError>) {
    }

    override fun addRecordStatusListener(result: CompletionResultCallback<Boolean, HEQError>) {
    }

    override fun removeRecordStatusListener(result: CompletionResultCallback<Boolean, HEQError>) {
    }

    override fun removeZoomRateChangeListener(listener: ZoomRateChangeListener) {
    }

    override fun isRecording(result: CompletionResultCallback<Boolean, HEQError>?) {
        // The device reports the recording time in seconds, so above zero means recording.
        isRecordingDispose = ProtocolManager.getInstance().cameraIsRecording().doOnError { }.subscribe({ status ->
            result?.onData(status > 0, null)
        }, { result?.onError(TimeOutError()) })
    }

    override fun removeCameraModeListener(result: CompletionResultCallback<CameraMode, HEQError>) {
    }

    /**
     * Always reports 0 without asking the device.
     */
    override fun getRecordingTime(result: CompletionResultCallback<Int, HEQError>?) {
        result?.onData(0, null)
    }

    /**
     * Returns the same attributes instance that was built when the object was created.
     */
    override val controlAttributes: CameraControlAttributes
        get() = attributes
}
