/*
 * Controls a gimbal camera over MAVLink through the SDK flight controller. Each action sends a
 * numbered extended command with float arguments, and replies arrive either through a completion
 * callback or through the status message handled in init. One-shot requests keep their Observable
 * emitter in a shared field, and whichever callback or listener answers emits once, completes and
 * clears it, so only the latest subscriber to each request is answered. Zoom, tracking and laser
 * calls send at once and return a shared base-class processor. Every stream observes on the
 * Android main thread and errors if no value arrives within TIME_OUT milliseconds.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.IHEQFlightCore
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.heq.msg_g640_status
import com.ixbenex.heq.msg_g640_target_identification

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class MavlinkProtocolManager : BaseProtocolController() {
    /**
     * Built lazily, but first read at the end of init through setTrackProtocol, so it exists as
     * soon as construction finishes.
     */
    private val protocolFactory by lazy {
        MavlinkTrackProtocol()
    }

    init {
        val controller = HEQSDKManager.getInstance().flightController
        // G640 status message
        controller.addMessageIdListener(
            361L,
            object : ValueChangeListener<MAVLinkMessage> {
                // Runs on every message with id 361. It feeds the continuous processors and
                // answers any pending SD card, recording or video mode emitter, so those requests
                // are resolved by the next status message rather than by a dedicated reply.
                override fun onChange(value: MAVLinkMessage) {
                    // A message of any other class under this id would throw ClassCastException
                    // here.
                    val status = value as msg_g640_status
                    laserDistanceProcessor.onNext(status.distance)
                    requestSDStatusEmitter?.onNext(status.sd_state.toInt())
                    requestSDStatusEmitter?.onComplete()
                    // Clearing the field stops later status messages from emitting on a completed
                    // emitter and lets the next request install its own.
                    requestSDStatusEmitter = null

                    getTempProcessor.onNext(status.temperature)

                    cameraIsRecordingEmitter?.onNext(status.record_seconds.toInt())
                    cameraIsRecordingEmitter?.onComplete()
                    cameraIsRecordingEmitter = null

                    thermalZoomRateProcessor.onNext(status.thermal_zoom.toInt())
                    visibleZoomRateProcessor.onNext(status.visible_zoom.toInt())
                    requestVideoModeEmitter?.onNext(status.video_type.toInt())
                    requestVideoModeEmitter?.onComplete()
                    requestVideoModeEmitter = null

                    // Flight data is read before the asynchronous product-name query. The gimbal
                    // angles are overwritten from the joint fields only when the camera reports
                    // "G640-T"; any other name leaves them unchanged.
                    val mFlightParamList = HEQSDKManager.getInstance().flightController.flightData
                    HEQSDKManager.getInstance().getCamera()?.getProductName(object :
                        CompletionResultCallback<String, HEQError> {
                        override fun onData(data: String, error: HEQError?) {
                            if (data == "G640-T") {
                                mFlightParamList.flightParam.gimbalPitch =
                                    status.joint_pitch.toFloat()
                                mFlightParamList.flightParam.gimbalYaw =
                                    status.joint_yaw.toFloat()
                                mFlightParamList.flightParam.gimbalRoll =
                                    status.joint_roll.toFloat()
                            }
                        }

                        override fun onError(error: HEQError?) {

                        }
                    })

                }
            }
        )

        // G640 target identification message
        controller.addMessageIdListener(
            362L,
            object : ValueChangeListener<MAVLinkMessage> {
                override fun onChange(value: MAVLinkMessage) {
                    val status = value as msg_g640_target_identification
                }
            })
        setTrackProtocol(protocolFactory)
    }

    override fun send(data: ByteArray) {
        HEQSDKManager.getInstance().protocol.send(data)
    }

    /**
     * Shared reply handler for capture: the reply is converted to Int through Number, so a
     * non-numeric reply throws ClassCastException, and the Int overload resolves captureEmitter
     * once.
     */
    private val captureOrVideo = object :
        CompletionResultCallback<Any, HEQError> {
        override fun onData(data: Any, error: HEQError?) {
            onData((data as Number).toInt(), error)
        }

        override fun onError(error: HEQError?) {
        }

        fun onData(data: Int, error: HEQError?) {
            this@MavlinkProtocolManager.captureEmitter?.onNext(data)
            this@MavlinkProtocolManager.captureEmitter?.onComplete()
            this@MavlinkProtocolManager.captureEmitter = null
        }
    }

    /**
     * Sends command 43015 with argument 1.0 on subscription. retry(2) resubscribes after up to two
     * errors such as timeouts, and each resubscription reruns the lambda, resending the command
     * and replacing the stored emitter, so one call can send it up to three times.
     */
    override fun capture(): Observable<Int> {
        return Observable.create<Int> {
            (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
                .setExpandCommandValue(
                    43015L,
                    captureOrVideo,
                    1.0f
                );
            // This is the emitter that captureOrVideo completes and then clears.
            captureEmitter = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * Shared by takeVideo and stopTakeVideo, so whichever reply comes first resolves the emitter
     * stored by the latest of the two calls.
     */
    private val takeVideoCallback = object :
        CompletionResultCallback<Any, HEQError> {
        override fun onData(data: Any, error: HEQError?) {
            onData((data as Number).toInt(), error)
        }

        override fun onError(error: HEQError?) {
        }

        fun onData(data: Int, error: HEQError?) {

            this@MavlinkProtocolManager.takeVideoEmitter?.onNext(data)
            this@MavlinkProtocolManager.takeVideoEmitter?.onComplete()
            this@MavlinkProtocolManager.takeVideoEmitter = null
            Log.e("TAG", "takeVideoCallback onData: $data")
        }
    }

    /**
     * Sends command 43016 with argument 1.0; stopTakeVideo sends the same command with 0.0, and
     * both get their result through takeVideoCallback.
     */
    override fun takeVideo(): Observable<Int> {
        Log.e("TAG", "takeVideo: ")
        return Observable.create<Int> {
            (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
                .setExpandCommandValue(
                    43016L,
                    takeVideoCallback,
                    1.0f
                );
            takeVideoEmitter = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    override fun stopTakeVideo(): Observable<Int> {
        return Observable.create<Int> {
            (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
                .setExpandCommandValue(
                    43016L,
                    takeVideoCallback,
                    0.0f
                );
            takeVideoEmitter = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * The command is sent when this method is called, not on subscription, and with no callback.
     * The returned stream emits whatever visibleZoomProcessor receives and errors if nothing
     * arrives within TIME_OUT.
     */
    override fun visibleZoomIn(): Flowable<Int> {
        Log.e("TAG", "visibleZoomIn: ")
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43008L,
                null,
                0.0f
            );
        return visibleZoomProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Same command as visibleZoomIn with 1.0 instead of 0.0.
     */
    override fun visibleZoomOut(): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43008L,
                null,
                1.0f
            );
        return visibleZoomProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Mode argument 2.0 is followed by the rate, so a rate of 4 sends 2.0 and 4.0. The returned
     * processor is the one the status listener feeds with visible_zoom on each status message.
     */
    override fun visibleZoomRate(rate: Int): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43008L,
                null,
                2.0f,
                rate.toFloat()
            );
        return visibleZoomRateProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Thermal counterpart of the visible zoom calls: command 43009 with 0.0 here, 1.0 for zoom out
     * and 2.0 plus the rate for a set rate.
     */
    override fun thermalZoomIn(): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43009L,
                null,
                0.0f
            );
        return thermalZoomProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun thermalZoomOut(): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43009L,
                null,
                1.0f
            );
        return thermalZoomProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Answered through thermalZoomRateProcessor, which the status listener feeds with
     * thermal_zoom.
     */
    override fun thermalZoomRate(rate: Int): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43009L,
                null,
                2.0f,
                rate.toFloat()
            );
        return thermalZoomRateProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Sends no command; the value is record_seconds from the next status message. A second call
     * before that message replaces the emitter, leaving the first subscriber to time out.
     */
    override fun cameraIsRecording(): Observable<Int> {
        return Observable.create<Int> {
            cameraIsRecordingEmitter = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * Shared by setVideoMode and setThermalPalette. Its Int handler does nothing, so both results
     * come from the status listener through the stored emitters.
     */
    private val setVideoMode = SetVideoModeCallback()


    override fun setVideoMode(videoMode: ThermalVideoMode): Observable<Int> {
        // For example, MajorThermalSubVisible maps to 3 and is sent as 3.0; any mode not listed is
        // sent as 0.0.
        val type = when (videoMode) {
            ThermalVideoMode.Thermal -> 1
            ThermalVideoMode.MajorVisibleSubThermal -> 2
            ThermalVideoMode.MajorThermalSubVisible -> 3
            else -> 0
        }.toFloat()
        return Observable.create<Int> {
            (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
                .setExpandCommandValue(
                    43010L,
                    setVideoMode,
                    type
                );
            // Completed by the status listener with status.video_type, not by the command
            // callback.
            requestVideoModeEmitter = it

        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    override fun setThermalPalette(palette: ColorPalette): Observable<Int> {
        // For example, ICE_HOT is sent as 13.0 and any palette not listed as 0.0.
        val type = when (palette) {
            ColorPalette.BLACK_HOT -> 1
            ColorPalette.IRON_HOT -> 4
            ColorPalette.RAIN_BOW1 -> 3
            ColorPalette.LAVA -> 5
            ColorPalette.ICE_HOT -> 13
            else -> 0
        }.toFloat()

        return Observable.create<Int> {
            (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
                .setExpandCommandValue(
                    43014L,
                    setVideoMode,
                    type
                );
            // The emitter is stored in requestSDStatusEmitter, so the value emitted is sd_state
            // from the next status message.
            requestSDStatusEmitter = it

        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * Every reply goes to both the start and stop processors, whichever command triggered it,
     * without completing them, so later tracking calls still receive their replies.
     */
    private val trackCallback = object :
        CompletionResultCallback<Any, HEQError> {
        override fun onData(data: Any, error: HEQError?) {
            onData((data as Number).toInt(), error)
        }

        override fun onError(error: HEQError?) {
        }

        // Neither processor is completed, so both stay open for later tracking commands.
        fun onData(data: Int, error: HEQError?) {
            this@MavlinkProtocolManager.stopTrackProcessor.onNext(data)

            this@MavlinkProtocolManager.startTrackProcessor.onNext(data)
            Log.e("TAG", "trackCallback onData: $data")
        }
    }

    /**
     * Sends the rectangle as left, top, width, height: Rect(100, 50, 300, 200) goes out as 100,
     * 50, 200, 150. The command is sent at call time; later subscribers share startTrackProcessor.
     */
    override fun startTracking(rect: Rect): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43012L,
                trackCallback,
                rect.left.toFloat(),
                rect.top.toFloat(),
                rect.width().toFloat(),
                rect.height().toFloat()
            );
        Log.e("TAG", "startTracking: ")
        return startTrackProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Only the command number and callback are sent, with no float arguments; the reply reaches
     * stopTrackProcessor through trackCallback.
     */
    override fun stopTracking(): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43013L,
                trackCallback,
            );
        return stopTrackProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Sends nothing; answered by sd_state in the next status message, and a newer call replaces a
     * still-pending emitter.
     */
    override fun requestSdCardStatus(): Observable<Int> {
        return Observable.create<Int> {
            requestSDStatusEmitter = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * Sends nothing; resolved by video_type in the next status message, sharing its emitter field
     * with setVideoMode.
     */
    override fun requestVideoMode(): Observable<Int> {
        return Observable.create<Int> {
            requestVideoModeEmitter = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * Like trackCallback, every laser reply goes to both the start and stop processors without
     * completing either.
     */
    private val laserCallback = object :
        CompletionResultCallback<Any, HEQError> {
        override fun onData(data: Any, error: HEQError?) {
            onData((data as Number).toInt(), error)
        }

        override fun onError(error: HEQError?) {
        }

        fun onData(data: Int, error: HEQError?) {
            this@MavlinkProtocolManager.stopContinuousLaserProcessor.onNext(data)
            this@MavlinkProtocolManager.startContinuousLaserProcessor.onNext(data)
        }
    }

    /**
     * Sends command 43011 with 2.0; stopContinuousLaserLaser sends the same command with 0.0. Both
     * are sent at call time, and replies arrive through laserCallback.
     */
    override fun startContinuousLaserLaser(): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43011L,
                laserCallback,
                2.0f
            );
        return startContinuousLaserProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun stopContinuousLaserLaser(): Flowable<Int> {
        (HEQSDKManager.getInstance().flightController as IHEQFlightCore)
            .setExpandCommandValue(
                43011L,
                laserCallback,
                0.0f
            );
        return stopContinuousLaserProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }


}
