/*
 * Drives the gimbal with four hold-to-move arrows. A press sets pitch or yaw on one shared
 * Rotation and pushes it into rotationProcessor, whose subscriber passes each emission to the
 * gimbal's rotate call on the io scheduler. A 100 ms ticker re-sends it while the finger stays
 * down. Release or cancel zeroes the rotation and stops the ticker, and 100 ms later a zero
 * rotation is pushed as a stop. Detaching disposes both subscriptions and drops any pending stop.
 */
package com.galsatro.uxsdk.widget.gimbal

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.Rotation
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.utils.dp2px

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class GimbalSpeedControlWidget : LinearLayout {

    private var up: ImageView? = null
    private var down: ImageView? = null
    private var left: ImageView? = null
    private var right: ImageView? = null

    private var disposable: Disposable? = null

    /**
     * The same instance is mutated and emitted every time, so a queued emission carries whatever
     * values it holds when the gimbal call reads it.
     */
    var rotation = Rotation()

    /**
     * This is the fixed magnitude for every press; down and left use its negative, so down sends
     * pitch -5.
     */
    private var pitchSpeed = 5f
    private var yawSpeed = 5f

    private var disposableInterval: Disposable? = null

    var rotationProcessor: PublishProcessor<Rotation> = PublishProcessor.create()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The layout is inflated anew on every attach, so the arrows and the subscription below
        // are rebuilt each time the view returns to a window.
        val view =
            LayoutInflater.from(context).inflate(R.layout.widget_gimbal_speed_control, null, true)
        up = view.findViewById(R.id.up)
        down = view.findViewById(R.id.down)
        left = view.findViewById(R.id.left)
        right = view.findViewById(R.id.right)

        // The subscription is set up before the touch listeners so the first press already has a
        // subscriber, since a PublishProcessor drops items emitted while nobody is subscribed.
        disposable = rotationProcessor
            .subscribeOn(SchedulerProvider.ui())
            .observeOn(SchedulerProvider.io())
            .doOnError {}
            .subscribe {
                HEQSDKManager.getInstance()
                    .gimbal?.rotate(it, object : CompletionCallback<HEQError> {
                        override fun onError(error: HEQError?) {}
                    })
            }
        up?.setOnTouchListener(touchListener)
        down?.setOnTouchListener(touchListener)
        left?.setOnTouchListener(touchListener)
        right?.setOnTouchListener(touchListener)
        // The copy an earlier attach added goes, so only the one bound above is shown.
        removeAllViews()
        addView(view, LayoutParams(dp2px(120), dp2px(120)))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        disposableInterval?.dispose()
        // Uses the widget as the token, matching the postDelayed stop, so only this view's queued
        // stop is removed.
        handler.removeCallbacksAndMessages(this)
    }

    /**
     * Returning true consumes each event, which keeps the UP or CANCEL for the same gesture coming
     * to this listener.
     */
    private val touchListener = OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new press drops the stop still queued by the last release.
                handler.removeCallbacksAndMessages(this)
                when (v.id) {
                    R.id.up -> {
                        rotation.pitch = pitchSpeed
                        rotation.yaw = 0f
                    }
                    R.id.down -> {
                        rotation.pitch = -pitchSpeed
                        rotation.yaw = 0f
                    }
                    R.id.right -> {
                        rotation.pitch = 0f
                        rotation.yaw = yawSpeed
                    }
                    R.id.left -> {
                        rotation.pitch = 0f
                        rotation.yaw = -yawSpeed
                    }
                }
                rotationProcessor.onNext(rotation)
                // Each press replaces the handle; the ticker emits on the io scheduler every 100
                // ms until release disposes it.
                disposableInterval = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .subscribe {
                        Log.e("TAG", "${System.currentTimeMillis()}  ${rotation.yaw}: ")
                        rotationProcessor.onNext(rotation)
                    }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Zeroed right away, so a tick or emission still in flight sends no movement.
                rotation.pitch = 0f
                rotation.yaw = 0f
                disposableInterval?.dispose()
                // Send a final stop after pending rotations, tagged with this view for removal on detach
                handler.postDelayed({
                    rotation.pitch = 0f
                    rotation.yaw = 0f
                    rotationProcessor.onNext(rotation)
                }, this, 100)
            }
        }
        true
    }

}
