/*
 * A ConstraintLayout that shows a camera's capture button, a photo/video mode switch, a settings
 * icon and a recording timer, and keeps them in step with the camera. On attach it inflates its
 * layout, wires the two click handlers and subscribes to a camera-connect stream, where a true
 * value registers a connect listener whose onConnected adds status listeners, reads the mode and
 * SD-card state and sets cameraStatus. cameraStatus and cameraMode are the shared state: clicks
 * check them before sending commands, and SDK callbacks and listeners move them between IDLE,
 * BUSY, RECORDING, SHOOTING and NO_SDCARD while redrawing icons through Glide. A VISIBLE request
 * made before the camera connects is held and replayed once it does. Detach removes the listeners
 * added at attach, stops the timer and disposes the subscriptions.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.Chronometer
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraConnectListener
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.calvafen.mvvmlazy.utils.common.ToastUtils

import io.reactivex.rxjava3.disposables.Disposable

class CameraControlsWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private lateinit var switchModeView: ImageView
    /**
     * Assigned only in onAttachedToWindow, so reading it before the first attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controlView: ImageView

    private lateinit var recordDurationView: Chronometer
    private lateinit var cameraSettingImageView: CameraSettingImageView
    /**
     * Becomes true at the end of onConnected and false in onDisconnected; setVisibility uses it to
     * decide whether to hold a VISIBLE request.
     */
    private var cameraIsConnect = false
    /**
     * Last known camera mode: the switch button toggles from it and the control button picks photo
     * or video from it.
     */
    private var cameraMode = CameraMode.UNKNOWN
    /**
     * Starts UNKNOWN, so until onConnected or the SD-card check sets a status, the control button
     * ignores taps and the switch button shows the busy toast.
     */
    var cameraStatus = CameraStatus.UNKNOWN
    private lateinit var view: View
    private var cameraConnectDisposable: Disposable? = null
    private var rcShootChannelDisposable: Disposable? = null
    private var rcTakeVideoChannelDisposable: Disposable? = null
    /**
     * Holds a VISIBLE request made while disconnected; onConnected replays it once and clears it.
     */
    private var savedVisibilityState: Int? = null

    /**
     * The request is still applied at once; recording it only lets onConnected apply it again.
     */
    override fun setVisibility(visibility: Int) {
        val cameraType = HEQSDKManager.getInstance()?.getCamera()?.cameraType
        val model: Model = HEQSDKManager.getInstance().model

        // Example: VISIBLE before connect stores VISIBLE, a later GONE before connect leaves that
        // stored value in place, and any call after connect clears it.
        if (!cameraIsConnect && visibility == VISIBLE) {
            savedVisibilityState = VISIBLE
        } else if (cameraIsConnect) {
            savedVisibilityState = null
        }

        // With no camera, cameraType is null, which is not CUSTOM, so the requested value is
        // applied; an FPV model or a CUSTOM camera forces GONE.
        if (model !== Model.FPV && cameraType !== CameraType.CUSTOM) {
            super.setVisibility(visibility)
        } else {
            super.setVisibility(GONE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With a null root the layout_ attributes on the inflated root are ignored, and addView
        // gives it default layout params.
        view = LayoutInflater.from(context).inflate(R.layout.widget_camera_controls, null, false)
        view?.let {
            // The copy an earlier attach added goes, so only the one bound below is shown.
            removeAllViews()
            addView(it)
        }
        // Goes through the override above; on a first attach the camera is not yet marked
        // connected, so a stored VISIBLE survives this GONE.
        visibility = GONE
        switchModeView = view.findViewById(R.id.switch_mode)
        controlView = view.findViewById(R.id.control)
        recordDurationView = view.findViewById(R.id.record_duration)
        cameraSettingImageView = view.findViewById(R.id.camera_settings)
        // Mode changes are allowed only from IDLE; RECORD_VIDEO switches to SHOOT_PHOTO, and every
        // other mode, UNKNOWN included, switches to RECORD_VIDEO.
        switchModeView.setOnClickListener {
            if (cameraStatus != CameraStatus.IDLE) {
                ToastUtils.showLong(R.string.uxsdk_camera_is_busy)
                return@setOnClickListener
            }
            if (cameraMode == CameraMode.RECORD_VIDEO) {
                switchCameraMode(CameraMode.SHOOT_PHOTO)
            } else {
                switchCameraMode(CameraMode.RECORD_VIDEO)
            }

        }
        // SHOOTING, NO_SDCARD and UNKNOWN reach the empty else branch, so taps in those states do
        // nothing.
        controlView.setOnClickListener {
            Log.e("TAG", "onAttachedToWindow: $cameraStatus")
            when (cameraStatus) {
                CameraStatus.BUSY -> {
                    ToastUtils.showLong(R.string.uxsdk_camera_is_busy)
                }
                CameraStatus.IDLE -> {
                    // Marking BUSY before the command makes a second tap during the request show
                    // the busy toast instead of sending it again.
                    updateBusy()
                    when (cameraMode) {
                        CameraMode.RECORD_VIDEO -> {
                            startMovieRecord()
                        }
                        CameraMode.SHOOT_PHOTO -> {
                            startShootPhoto()
                        }
                        else -> {

                        }
                    }

                }
                // cameraStatus stays RECORDING until the stop callback decides the outcome.
                CameraStatus.RECORDING -> {
                    stopMovieRecord()
                }
                else -> {

                }
            }
        }
        // A true value adds the connect listener and a false one removes it; post queues that
        // change onto this view's UI thread.
        cameraConnectDisposable = HEQSDKModel.getInstance()
            .cameraConnectFlowable
            .doOnError {
                it.printStackTrace()
            }
            .subscribe {
                post {
                    if (it) {
                        HEQSDKManager.getInstance().getCamera()?.addConnectListener(listener)
                    } else {
                        HEQSDKManager.getInstance().getCamera()?.removeConnectListener(listener)
                    }
                }
            }
        // If no camera exists at attach time, no mode listener is registered for this attach.
        HEQSDKManager.getInstance().getCamera()?.control?.addCameraModeListener(cameraModeListener)
    }

    /**
     * The shrink animation plays while the command runs; the callback touches no views, and both
     * outcomes return the status to IDLE.
     */
    private fun startShootPhoto() {
        initAnimation(controlView)
        HEQSDKManager.getInstance().getCamera()?.control?.startShootPhoto(object :
            CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
                if (error == null) {
                    cameraStatus = CameraStatus.IDLE
                } else {
                    cameraStatus = CameraStatus.IDLE
                }
            }

        })
    }

    /**
     * The spinning ring shows during the command and is cleared in the callback; success starts
     * the timer from zero, failure restores the stopped-record look.
     */
    private fun startMovieRecord() {
        initRecordingAnimation(controlView)
        HEQSDKManager.getInstance().getCamera()?.control?.startRecordVideo(object :
            CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
                controlView.clearAnimation()
                if (error == null) {
                    cameraStatus = CameraStatus.RECORDING
                    updateRecordingUI(0)
                } else {
                    updateStopRecordUI()
                    cameraStatus = CameraStatus.IDLE
                }
            }

        })
    }

    /**
     * On success the timer freezes at its last value and the idle video look returns.
     */
    private fun stopMovieRecord() {
        initRecordingAnimation(controlView)
        HEQSDKManager.getInstance().getCamera()?.control?.stopRecordVideo(object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
                controlView.clearAnimation()
                if (error == null) {
                    cameraStatus = CameraStatus.IDLE
                    updateStopRecordUI()
                } else {
                    cameraStatus = CameraStatus.RECORDING
                    // After a failed stop the camera still records, so the recording look comes
                    // back and the timer goes on from its base.
                    updateRecordingUI(SystemClock.elapsedRealtime() - recordDurationView.base)
                }
            }
        })
    }

    /**
     * An error leaves the mode UNKNOWN with no redraw; RECORD_VIDEO draws the stopped-record look
     * and every other mode the photo look.
     */
    private fun getCameraMode() {
        HEQSDKManager.getInstance().getCamera()?.control?.getMode(object : CompletionResultCallback<CameraMode, HEQError?> {
            override fun onError(error: HEQError?) {
                cameraMode = CameraMode.UNKNOWN
            }

            override fun onData(data: CameraMode, error: HEQError?) {
                cameraMode = data
                when (cameraMode) {
                    CameraMode.RECORD_VIDEO -> {
                        updateStopRecordUI()
                    }
                    CameraMode.SHOOT_PHOTO -> {
                        updateShootUI()
                    }
                    else -> {
                        updateShootUI()
                    }
                }
            }


        })
    }

    /**
     * startTime is the time already recorded, in ms; the chronometer base is set that far in the
     * past so it continues from there, e.g. 75000 gives base now minus 75000 and shows 00:01:15.
     */
    private fun updateRecordingUI(startTime: Long) {
        Glide.with(this).load(R.mipmap.app_ic_video_camera_square).into(controlView)
        controlView.setBackgroundResource(R.drawable.app_bg_tran)
        startTime(SystemClock.elapsedRealtime() - startTime)
        Glide.with(this).load(R.mipmap.app_ic_video_switch).into(switchModeView)
        recordDurationView.setVisibility(View.VISIBLE)
    }

    /**
     * The default base of now makes a no-argument call count from zero.
     */
    private fun startTime(start: Long = SystemClock.elapsedRealtime()) {
        recordDurationView.setBase(start)
        // Prefix the chronometer text with the elapsed hours
        recordDurationView.format = "0" + (SystemClock.elapsedRealtime() - recordDurationView.base) / 1000 / 60 / 60 + ":%s"
        recordDurationView.start()
    }

    private fun stopTime() {
        recordDurationView.stop()
    }

    /**
     * The timer stays visible but stopped, so the length of the last recording remains on screen.
     */
    private fun updateStopRecordUI() {
        Glide.with(context).load(R.mipmap.app_ic_video_camera_round).into(controlView)
        controlView.setBackgroundResource(R.mipmap.app_ic_video_camera_bg)
        Glide.with(context).load(R.mipmap.app_ic_video_switch).into(switchModeView)
        stopTime()
        recordDurationView.setVisibility(View.VISIBLE)
    }

    /**
     * The timer is hidden in photo mode.
     */
    private fun updateShootUI() {
        Glide.with(context).load(R.mipmap.app_ic_photo_camera_round).into(controlView)
        controlView.setBackgroundResource(R.mipmap.app_ic_photo_camera_bg)
        Glide.with(context).load(R.mipmap.app_ic_photo_switch).into(switchModeView)
        recordDurationView.setVisibility(View.GONE)
    }

    /**
     * onConnected adds the shoot-status listener first, then either restores an ongoing recording
     * or reads the mode and SD-card state; only after that is the camera marked connected.
     */
    private val listener: CameraConnectListener = object : CameraConnectListener {
        override fun onConnected(isMovieRecording: Boolean, recordingTime: Int) {
            cameraSettingImageView.setVisibility(VISIBLE)
            HEQSDKManager.getInstance().getCamera()?.control?.addShootPhotoStatusListener(shootStatusListener)
            if (isMovieRecording) {
                cameraMode = CameraMode.RECORD_VIDEO
                cameraStatus =
                    CameraStatus.RECORDING
                // recordingTime is in seconds; 90 becomes 90000 ms, so the timer resumes at 01:30.
                updateRecordingUI(recordingTime * 1000L)
                HEQSDKManager.getInstance().getCamera()?.control?.addRecordStatusListener(recordStatusListener)
            } else {
                HEQSDKManager.getInstance().getCamera()?.control?.addRecordStatusListener(recordStatusListener)
                getCameraMode()
                // An error or a false result gives NO_SDCARD and the not-mounted icon, after which
                // taps on the control button do nothing; true gives IDLE, the only state in which
                // both buttons act.
                HEQSDKManager.getInstance().getCamera()?.fileSystem?.isSDCardMount(object : CompletionResultCallback<Boolean, HEQError?> {
                    override fun onError(error: HEQError?) {
                        cameraStatus = CameraStatus.NO_SDCARD
                        Glide.with(this@CameraControlsWidget).load(R.mipmap.app_ic_sdcard_not_mount).into(controlView)
                    }

                    override fun onData(data: Boolean, error: HEQError?) {
                        if (!data) {
                            cameraStatus = CameraStatus.NO_SDCARD
                            Glide.with(this@CameraControlsWidget)
                                .load(R.mipmap.app_ic_sdcard_not_mount)
                                .into(controlView)
                        } else {
                            cameraStatus = CameraStatus.IDLE
                        }
                    }
                })

            }
            // Set before the replay so the setVisibility call below sees a connected camera, which
            // also clears the stored value.
            cameraIsConnect = true
            savedVisibilityState?.let{
                setVisibility(it)
                savedVisibilityState = null
            }
        }

        // GONE while disconnected is not stored, so after reconnecting the widget stays hidden
        // until VISIBLE is requested again; cameraStatus keeps its last value.
        override fun onDisconnected() {
            cameraIsConnect = false
            visibility = GONE
            HEQSDKManager.getInstance().getCamera()?.control?.removeRecordStatusListener(recordStatusListener)
            HEQSDKManager.getInstance().getCamera()?.control?.removeShootPhotoListener(shootStatusListener)
        }
    }

    /**
     * true while IDLE moves to SHOOTING with the shrink animation; any other event returns to
     * IDLE. After a tap the status is BUSY, so a true event takes the second branch and sets IDLE.
     */
    private val shootStatusListener: CompletionResultCallback<Boolean, HEQError?> =
        object : CompletionResultCallback<Boolean, HEQError?> {
            override fun onData(data: Boolean, error: HEQError?) {
                if (data && cameraStatus == CameraStatus.IDLE) {
                    cameraMode =
                        CameraMode.SHOOT_PHOTO
                    cameraStatus = CameraStatus.SHOOTING
                    updateShootUI()
                    initAnimation(controlView)
                } else {
                    cameraStatus =
                        CameraStatus.IDLE
                    updateShootUI()
                }
            }

            override fun onError(error: HEQError?) {}
        }

    /**
     * A repeated true while RECORDING is ignored so the running timer is not reset; false acts
     * only when both mode and status show an active recording.
     */
    private val recordStatusListener: CompletionResultCallback<Boolean, HEQError?> =
        object : CompletionResultCallback<Boolean, HEQError?> {
            override fun onData(data: Boolean, error: HEQError?) {
                Log.e("recordStatusListener", "onData: $data")
                if (data) {
                    Log.e("TAG", "onData: ${cameraStatus.toString()}")
                    if (cameraStatus == CameraStatus.RECORDING) {
                        return
                    }
                    cameraMode = CameraMode.RECORD_VIDEO
                    cameraStatus = CameraStatus.RECORDING
                    updateRecordingUI(0)
                } else {
                    if (cameraMode == CameraMode.RECORD_VIDEO && cameraStatus == CameraStatus.RECORDING) {
                        updateStopRecordUI()
                        cameraStatus = CameraStatus.IDLE
                    }
                }
            }

            override fun onError(error: HEQError?) {}
        }
    /**
     * A repeated RECORD_VIDEO is skipped so an active recording keeps its look; cameraMode is
     * stored only after the check because the check compares against the previous value.
     */
    private val cameraModeListener: CompletionResultCallback<CameraMode, HEQError?> =
        object : CompletionResultCallback<CameraMode, HEQError?> {
            override fun onData(data: CameraMode, error: HEQError?) {
                when (data) {
                    CameraMode.RECORD_VIDEO -> {
                        if (cameraMode == CameraMode.RECORD_VIDEO) {
                            return
                        }
                        updateStopRecordUI()
                    }
                    CameraMode.SHOOT_PHOTO -> {
                        updateShootUI()
                    }
                    else -> {
                        updateShootUI()
                    }
                }
                cameraMode = data
            }

            override fun onError(error: HEQError?) {}
        }

    /**
     * The parameter shadows the field, hence the this@CameraControlsWidget qualifiers; the switch
     * button shows the waiting image while the request runs.
     */
    private fun switchCameraMode(cameraMode: CameraMode) {
        updateBusy()
        Glide.with(this).load(R.drawable.waiting).into(switchModeView)
        HEQSDKManager.getInstance().getCamera()?.control?.setMode(cameraMode, object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
                // Both outcomes return the status to IDLE; only success stores the new mode and
                // redraws.
                cameraStatus = CameraStatus.IDLE
                handler.post {
                    if (error == null) {
                        this@CameraControlsWidget.cameraMode = cameraMode
                        when (cameraMode) {
                            CameraMode.RECORD_VIDEO -> {
                                if (this@CameraControlsWidget.cameraStatus == CameraStatus.RECORDING) {
                                    return@post
                                }
                                updateStopRecordUI()
                            }
                            CameraMode.SHOOT_PHOTO -> {
                                updateShootUI()
                            }
                            else -> {
                                updateShootUI()
                            }
                        }

                    }
                }
            }

        })
    }

    private fun updateBusy() {
        cameraStatus = CameraStatus.BUSY
    }

    /**
     * Shrinks to half size over 200 ms around the point (width/2, width/2), the centre for a
     * square view; with no fillAfter the view returns to full size.
     */
    private fun initAnimation(view: View) {
        val scaleAnimation =
            ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, view.width / 2.0f, view.width / 2.0f)
        scaleAnimation.duration = 200;
        view.startAnimation(scaleAnimation)
    }

    /**
     * One turn every 1.5 s around the view's centre, repeating until a start or stop callback
     * calls clearAnimation; the rotate background is set on controlView itself.
     */
    private fun initRecordingAnimation(view: View) {

        controlView.setBackgroundResource(R.mipmap.app_ic_video_camera_rotate_bg)
        val animation =
            RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1500
        animation.repeatCount = Animation.INFINITE
        view.startAnimation(animation)
    }

    fun initCamera() {}

    /**
     * IDLE is the only state in which both the switch button and the control button act.
     */
    enum class CameraStatus {
        UNKNOWN,
        IDLE,
        RECORDING,
        SHOOTING,
        BUSY,
        NO_SDCARD
    }

    /**
     * A later attach inflates the layout again and subscribes again, so the listeners and the
     * subscription removed here are added back then.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        HEQSDKManager.getInstance()?.getCamera()?.removeConnectListener(listener)
        HEQSDKManager.getInstance()?.getCamera()?.control?.removeCameraModeListener(cameraModeListener)
        stopTime()
        rcShootChannelDisposable?.dispose()
        rcTakeVideoChannelDisposable?.dispose()
        cameraConnectDisposable?.dispose()
    }

}
