/*
 * Turns raw remote-controller channel values into gimbal and camera commands through configurable
 * bindings, and raises a kill-switch warning. registerListener feeds every channel array from the
 * SDK listener into one processor; the kill-switch check and every binding built by mapping()
 * subscribe to that stream and react on the main thread. Callers first store bindings with
 * setChannelMapping and setChannelCustom, then call mapping() to subscribe them. A held stick or
 * switch is turned into repeated commands by restartable interval loops that the bindings share.
 * clearMapping drops the bindings and ends every subscription and running loop.
 */
package com.galsatro.uxsdk.bus

import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.Rotation
import com.galsatro.drone.gimbal.enums.RotationMode
import com.galsatro.drone.rc.ChannelListener
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.SystemStatusMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * One process-wide instance is reached through the companion; its maps and subscriptions are plain
 * fields with no locking.
 */
class RCChannelMappingManager {
    /**
     * Holds only the kill-switch subscription; it is rebuilt by registerListener and disposed by
     * clearMapping.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Running repeat loops, one per kind of motion; starting a new loop of the same kind always
     * disposes the old one first.
     */
    private var yawControlDisposable: Disposable? = null
    private var pitchControlDisposable: Disposable? = null
    private var zoomContinueDisposable: Disposable? = null

    companion object {

        /**
         * `by lazy` uses the synchronized mode by default, so concurrent first calls still build a
         * single manager.
         */
        private val manager: RCChannelMappingManager by lazy {
            RCChannelMappingManager()
        }

        val instance: RCChannelMappingManager
            get() = manager

        /**
         * Gives Java callers a method named sharedInstance that returns the same lazy instance.
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    private val TAG = "RCChannelMappingManager"
    /**
     * One channel per action; calling setChannelMapping again for an action replaces its channel.
     */
    private val channelMapping: MutableMap<ChannelMappingAction, RCChannel> = mutableMapOf()
    /**
     * Keyed by channel, not by action, so a callback runs only if the CUSTOM_ACTION binding points
     * at this same channel.
     */
    private val channelCustomAction: MutableMap<RCChannel, () -> Unit> = mutableMapOf()
    /**
     * A PublishProcessor keeps no history, so subscribers see only arrays that arrive after they
     * subscribe.
     */
    private val rcChannelProcessor = PublishProcessor.create<IntArray>()
    /**
     * Subscriber callbacks run on the Android main thread.
     */
    val rcChannelFlowable: Flowable<IntArray> =
        rcChannelProcessor.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    private var rcYawLeftChannelDisposable: Disposable?= null
    private var rcYawRightChannelDisposable: Disposable?= null
    private var rcYawChannelDisposable: Disposable?= null
    private var rcPitchUpChannelDisposable: Disposable?= null
    private var rcPitchDownChannelDisposable: Disposable?= null
    private var rcPitchChannelDisposable: Disposable?= null
    private var rcZoomInContinueChannelDisposable: Disposable?= null
    private var rcZoomOutContinueChannelDisposable: Disposable?= null
    /**
     * Custom subscriptions are collected together so clearMapping can drop them all while keeping
     * the container usable.
     */
    private val rcCustomChannelDisposables = CompositeDisposable()
    /**
     * The full-deflection speed for yaw and the fixed speed for the pitch switches; both stay at
     * 500 because no code shown changes them.
     */
    private var yawVelocity: Float = 500f
    private var pitchVelocity: Float = 500f

    fun registerListener() {
        compositeDisposable = CompositeDisposable()
        // Nothing reaches rcChannelFlowable until this listener is installed, so bindings from
        // mapping() stay silent before this call.
        HEQSDKManager.getInstance().remoteController.setChannelListener(object : ChannelListener {
            override fun onValueChange(currentChannelValue: IntArray) {
                rcChannelProcessor.onNext(currentChannelValue)
            }
        })
        // The kill-switch check reads the sixth channel (index 5); an array shorter than six ends
        // this subscription with an error.
        compositeDisposable?.add(rcChannelFlowable.concatMap {
            PublishProcessor.just(it[5])
        }.throttleFirst(3000,TimeUnit.MILLISECONDS).doOnError {
            it.printStackTrace()
        }.subscribe {
            if(HEQSDKManager.getInstance().model == Model.FPV){
                // Only the exact value 1950 raises the message, and only when the connected model
                // is FPV; any other value is ignored.
                if(it == 1950){
                    HEQSDKModel.getInstance().systemStatusMessageProcessor.onNext(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            HEQSDKManager.getInstance().application.getString(R.string.app_kill_switch_engaged),
                            shouldPlaySound = false,
                            isImportant = true
                        )
                    )
                }
            }
        })
    }

    /**
     * Storing a binding has no effect until mapping() is called.
     */
    fun setChannelMapping(action: ChannelMappingAction, channel: RCChannel) {
        channelMapping[action] = channel
    }

    /**
     * The callback fires only if a CUSTOM_ACTION binding also maps to this channel when mapping()
     * runs.
     */
    fun setChannelCustom(channel: RCChannel, customAction: () -> Unit) {
        channelCustomAction[channel] = customAction
    }

    /**
     * Also ends the kill-switch subscription, so registerListener must run again to restore it;
     * the SDK channel listener stays installed.
     */
    fun clearMapping() {
        channelMapping.clear()
        channelCustomAction.clear()
        compositeDisposable?.dispose()
        rcYawLeftChannelDisposable?.dispose()
        rcYawChannelDisposable?.dispose()
        rcPitchChannelDisposable?.dispose()
        rcYawRightChannelDisposable?.dispose()
        rcPitchUpChannelDisposable?.dispose()
        rcPitchDownChannelDisposable?.dispose()
        rcZoomOutContinueChannelDisposable?.dispose()
        rcZoomInContinueChannelDisposable?.dispose()
        rcCustomChannelDisposables.clear()
        // Disposing the subscriptions alone would leave a started interval sending rotate or zoom
        // commands, so the loops are stopped too.
        stopYawControl()
        stopPitchControl()
        stopZoomContinueControl()
    }

    // Channel values run from 1050 to 1950 with 1500 as the centre position.
    fun mapping() {
        // Each entry subscribes separately to the shared stream; the order of entries does not
        // matter.
        for (key in channelMapping.keys) {
            // An RCChannel's index selects the element of the incoming array; an index past the
            // array end ends that binding's stream with an error.
            val channelIndex = channelMapping[key] ?: continue
            when (key) {
                ChannelMappingAction.YAW_CONTROL -> {
                    // distinctUntilChanged reacts only when the value moves, so a stick held still
                    // leaves the current loop running rather than sending commands again.
                    rcYawChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        Log.e(TAG, "yaw mapping: $it")
                        // Values outside 1050..1950 neither start nor stop anything, so the
                        // previous loop keeps running.
                        if(it <= 1950 && it >= 1050){
                            if(it != 1500){
                                // Proportional speed: 1950 gives (450/450)·500 = 500, 1275 gives
                                // (−225/450)·500 = −250, and 1500 stops.
                                startYawControl((it - 1500) / 450f * yawVelocity)
                            }else{
                                stopYawControl()
                            }

                        }
                    }
                }
                // Pushing this switch above centre yaws at −500; all yaw bindings share one loop,
                // so centring any of them stops yaw started by another.
                ChannelMappingAction.YAW_LEFT_CONTROL -> {
                    rcYawLeftChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        if(it <= 1950 && it >= 1050){
                            if(it > 1500){
                                startYawControl(-yawVelocity)
                            }else{
                                stopYawControl()
                            }

                        }
                    }
                }
                // Mirror of the left binding: above centre yaws at +500, at or below centre stops.
                ChannelMappingAction.YAW_RIGHT_CONTROL -> {
                    rcYawRightChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        if(it <= 1950 && it >= 1050){
                            if(it > 1500){
                                startYawControl(yawVelocity)
                            }else{
                                stopYawControl()
                            }

                        }
                    }
                }
                ChannelMappingAction.PITCH_CONTROL -> {
                    rcPitchChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        Log.e(TAG, "pitch mapping: $it")
                        if(it <= 1950 && it >= 1050){
                            if(it != 1500){
                                startPitchControl((it - 1500) / 450f * yawVelocity)
                            }else{
                                stopPitchControl()
                            }

                        }
                    }
                }
                // Unlike the yaw bindings, the pitch and zoom switches have no range check, so any
                // value above 1500 starts and any other value stops.
                ChannelMappingAction.PITCH_UP_CONTROL -> {
                    rcPitchUpChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        if(it > 1500){
                            startPitchControl(pitchVelocity)
                        }else{
                            stopPitchControl()
                        }
                    }
                }
                ChannelMappingAction.PITCH_DOWN_CONTROL -> {
                    rcPitchDownChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        if(it > 1500){
                            startPitchControl(-pitchVelocity)
                        }else{
                            stopPitchControl()
                        }
                    }
                }
                // Zoom-in and zoom-out share one loop, so the switch that moved last decides the
                // direction, and releasing either one stops zooming.
                ChannelMappingAction.ZOOM_IN_CONTINUE -> {
                    rcZoomInContinueChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        if(it > 1500){
                            startZoomContinueControl(true)
                        }else{
                            stopZoomContinueControl()
                        }
                    }
                }
                ChannelMappingAction.ZOOM_OUT_CONTINUE -> {
                    rcZoomOutContinueChannelDisposable = rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        if(it > 1500){
                            startZoomContinueControl(false)
                        }else{
                            stopZoomContinueControl()
                        }
                    }
                }
                // The callback runs once for every change of this channel's value, whatever that
                // value is, and does not run while the value stays the same.
                ChannelMappingAction.CUSTOM_ACTION -> {
                    // Without a callback for this channel the binding is skipped and nothing
                    // subscribes.
                    val action = channelCustomAction[channelIndex] ?: continue
                    rcCustomChannelDisposables.add(rcChannelFlowable.concatMap {
                        PublishProcessor.just(it[channelIndex.index])
                    }.distinctUntilChanged().doOnError {
                        it.printStackTrace()
                    }.subscribe {
                        action.invoke()
                    })
                }
                else -> {}
            }
        }
    }

    /**
     * The parameter shadows the yawVelocity field, so the loop sends the speed passed in rather
     * than the stored default.
     */
    private fun startYawControl(yawVelocity: Float) {
        yawControlDisposable?.dispose()
        // The first command goes out 50 ms after start and then one every 50 ms until disposed;
        // the speed is fixed when the loop starts.
        yawControlDisposable = Observable.interval(50L, TimeUnit.MILLISECONDS)
            .concatMap {
                Observable.create<Boolean> { emitter ->
                    val rotation = Rotation()
                    rotation.rotationMode = RotationMode.SPEED
                    rotation.yaw = yawVelocity
                    // In SPEED mode the gimbal turns at the given rate for as long as commands
                    // keep coming; with no gimbal available the tick does nothing.
                    HEQSDKManager.getInstance().gimbal?.rotate(rotation, null)
                    emitter.onNext(true)
                    emitter.onComplete()
                }

            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe()
    }

    private fun stopYawControl() {
        yawControlDisposable?.dispose()
    }

    /**
     * Same pattern as yaw, but it sets only pitch and sends a command every 100 ms.
     */
    private fun startPitchControl(pitchVelocity: Float) {
        pitchControlDisposable?.dispose()
        pitchControlDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS)
            .concatMap {
                Observable.create<Boolean> { emitter ->
                    val rotation = Rotation()
                    rotation.rotationMode = RotationMode.SPEED
                    rotation.pitch = pitchVelocity
                    HEQSDKManager.getInstance().gimbal?.rotate(rotation, null)
                    emitter.onNext(true)
                    emitter.onComplete()
                }

            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe()
    }

    private fun stopPitchControl() {
        pitchControlDisposable?.dispose()
    }

    private fun pitchDown() {
        val rotation = Rotation()
        rotation.rotationMode = RotationMode.RELATIVE_ANGLE
        rotation.pitch = -90f
        HEQSDKManager.getInstance().gimbal?.rotate(rotation, null)
    }

    private fun gimbalReset() {
        val rotation = Rotation()
        rotation.rotationMode = RotationMode.RELATIVE_ANGLE
        HEQSDKManager.getInstance().gimbal?.rotate(rotation, null)
    }

    /**
     * Repeats single zoom steps every 200 ms; the callback results are ignored, so failed steps go
     * unreported and the loop carries on.
     */
    private fun startZoomContinueControl(isZoomIn: Boolean) {
        zoomContinueDisposable?.dispose()
        zoomContinueDisposable = Observable.interval(200L, TimeUnit.MILLISECONDS)
            .concatMap {
                Observable.create<Boolean> { emitter ->
                    if (isZoomIn){
                        HEQSDKManager.getInstance().getCamera()?.control?.zoomIn(object : CompletionResultCallback<Double, HEQError> {
                            override fun onData(data: Double, error: HEQError?) {

                            }

                            override fun onError(error: HEQError?) {

                            }
                        })
                    }else{
                        HEQSDKManager.getInstance().getCamera()?.control?.zoomOut(object : CompletionResultCallback<Double, HEQError> {
                            override fun onData(data: Double, error: HEQError?) {

                            }

                            override fun onError(error: HEQError?) {

                            }
                        })
                    }
                    // Each tick emits and completes at once, so concatMap never waits between
                    // ticks for the zoom to finish.
                    emitter.onNext(true)
                    emitter.onComplete()
                }

            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Disposing a loop that already ended, or that never started, does nothing.
     */
    private fun stopZoomContinueControl() {
        zoomContinueDisposable?.dispose()
    }

    private fun initRCChannelValue() {
        
    }
}
