/*
 * A camera zoom control with two buttons that either step the zoom or zoom continuously, plus text
 * views that show the current zoom rate. On attach it inflates its layout, wires the touch
 * listeners and subscribes to camera connection. When a connected camera supports zoom, it reads
 * the rate from the main camera control, or through the display-mode stream if an infrared setting
 * exists. The cached cameraDisplayMode decides whether each command goes to the infrared setting
 * or to the main control. Every command and rate read reports through zoomResult, and detach
 * disposes both subscriptions.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Class ：ZoomWidget
 *
 */

class ZoomWidget(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var view : View
    private lateinit var zoomTextView : TextView
    private lateinit var irZoomTextView : TextView
    private lateinit var zoomInView : ImageView
    private lateinit var zoomOutView : ImageView
    private var cameraConnectDisposable: Disposable? = null
    private var isLongPress = false
    /**
     * Starts as UNKNOWN, so until the display-mode stream delivers a value every command takes the
     * else branch to the main camera control.
     */
    private var cameraDisplayMode = ThermalVideoMode.UNKNOWN
    private var cameraDisplayModeDisposable: Disposable? = null


    /**
     * Any requested visibility is replaced by INVISIBLE unless the camera reports zoom support. A
     * missing camera, control or attributes object also counts as unsupported, because the
     * safe-call chain yields null and null is not true. INVISIBLE still keeps the widget's layout
     * space.
     */
    override fun setVisibility(visibility: Int) {
        if (HEQSDKManager.getInstance().getCamera()?.control?.controlAttributes?.supportZoom() != true) {
            super.setVisibility(View.INVISIBLE)
        } else {
            super.setVisibility(visibility)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Inflated with no parent and attachToRoot false, so the view is added only by the addView
        // call below, and the root's XML layout parameters are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.widget_camera_zoom, null,false)
        zoomOutView = view.findViewById(R.id.iv_zoom_out)
        zoomInView = view.findViewById(R.id.iv_zoom_in)
        zoomTextView = view.findViewById<TextView>(R.id.zoom_view)
        irZoomTextView = view.findViewById<TextView>(R.id.ir_zoom_view)
        // A press held past 300 ms runs zoomInRunnable, which starts continuous zoom and sets
        // isLongPress. Release within 300 ms cancels it and sends one step instead. A cancelled
        // touch ends the press as a release does, without the step.
        zoomInView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 按下时，延迟300毫秒后开始发送连续命令
                    handler.postDelayed(zoomInRunnable, 300)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 取消延迟
                    handler.removeCallbacks(zoomInRunnable)
                    // isLongPress is true only if the delayed runnable already fired and started
                    // continuous zoom. Sending false stops that zoom on the same target the mode
                    // now selects. Both buttons share the flag.
                    if (isLongPress){
                        isLongPress = false
                        when (cameraDisplayMode) {
                            ThermalVideoMode.MajorThermalSubVisible, ThermalVideoMode.Thermal -> {
                               HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?. continueZoomIn(false, zoomResult)
                            }
                            else -> {
                                HEQSDKManager.getInstance().getCamera()?.control?.continueZoomIn(false, zoomResult)
                            }
                        }

                    }else if (event.action == MotionEvent.ACTION_UP){
                        // 在300毫秒内离开，执行一次放大命令
                        if (!allowTouch) return@setOnTouchListener true
                        // allowTouch throttles single steps: after one step, taps within the next
                        // 300 ms are swallowed. For example, taps at 0 ms and 200 ms send one
                        // step, and a tap at 350 ms sends a second.
                        allowTouch = false
                        handler.postDelayed( { allowTouch = true }, 300)
                        when (cameraDisplayMode) {
                            ThermalVideoMode.MajorThermalSubVisible, ThermalVideoMode.Thermal -> {
                                HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.zoomIn(zoomResult)
                            }
                            else -> {
                                HEQSDKManager.getInstance().getCamera()?.control?.zoomIn(zoomResult)
                            }
                        }

                    }
                }
            }
            // Returning true consumes every event, so the view keeps receiving the rest of the
            // gesture after ACTION_DOWN and no click handling runs.
            true
        }

        // Same press logic as the zoom-in button, using zoomOutRunnable and the zoom-out commands.
        zoomOutView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    handler.postDelayed(zoomOutRunnable, 300)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 取消延迟
                    handler.removeCallbacks(zoomOutRunnable)
                    if (isLongPress){
                        isLongPress = false
                        when (cameraDisplayMode) {
                            ThermalVideoMode.MajorThermalSubVisible, ThermalVideoMode.Thermal -> {
                                HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.continueZoomOut(false, zoomResult)
                            }
                            else -> {
                                HEQSDKManager.getInstance().getCamera()?.control?.continueZoomOut(false, zoomResult)
                            }
                        }

                    }else if (event.action == MotionEvent.ACTION_UP){
                        // 在300毫秒内离开，执行一次缩小命令
                        if (!allowTouch) return@setOnTouchListener true
                        allowTouch = false
                        handler.postDelayed( { allowTouch = true }, 300)
                        when (cameraDisplayMode) {
                            ThermalVideoMode.MajorThermalSubVisible, ThermalVideoMode.Thermal -> {
                                HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.zoomOut(zoomResult)
                            }
                            else -> {
                                HEQSDKManager.getInstance().getCamera()?.control?.zoomOut(zoomResult)
                            }
                        }
                    }
                }
            }
            true
        }

        // The copy an earlier attach added goes, so only the one bound above is shown.
        removeAllViews()
        this.addView(view)

        // Checked once per attach: an FPV model or a K8_V2 camera never shows the main zoom text.
        if(HEQSDKManager.getInstance().model == Model.FPV || HEQSDKManager.getInstance().getCamera()?.cameraType == CameraType.K8_V2){
            zoomTextView.visibility = View.GONE
        }

        // Each emission is handled inside post, so the view updates run on the UI thread whatever
        // thread the stream emits on.
        cameraConnectDisposable = HEQSDKModel.getInstance()
            .cameraConnectFlowable
            .doOnError { error -> error.printStackTrace() }
            .subscribe { aBoolean ->
                post {
                    // A false emission changes nothing; the widget keeps its last visibility and
                    // text.
                    if (aBoolean) {
                        if (HEQSDKManager.getInstance().getCamera()?.control?.controlAttributes?.supportZoom() != true) {
                            setVisibility(View.INVISIBLE)
                        } else {
                            // Without an infrared setting, the rate is read once from the control.
                            // With one, the display-mode stream chooses the source and reads the
                            // rate again on every mode change.
                            if ( HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting == null) {
                                HEQSDKManager.getInstance().getCamera()?.control?.getZoomRate(zoomResult)
                            } else {
                                subscribeDisplayMode()
                            }

                            if (HEQSDKManager.getInstance().getCamera()?.cameraType == CameraType.G640_T) {
                                zoomTextView.visibility = View.GONE

                            }
                            // The infrared rate text is hidden on every connection with zoom
                            // support, so only zoomTextView can show a value.
                            irZoomTextView.visibility = View.GONE

                        }
                    }
                }
            }
    }

    private fun subscribeDisplayMode() {
        // A reconnect subscribes again; the earlier subscription goes first.
        cameraDisplayModeDisposable?.dispose()
        cameraDisplayModeDisposable = HEQSDKModel.getInstance()
            .cameraDisplayModeFlowable
            .doOnError { } // 设置错误处理（如果需要）
            .subscribe {
                // Stored before the rate read, so later touch commands and long-press runnables
                // follow the new mode.
                cameraDisplayMode = it
                Log.e("TAG", "subscribeDisplayMode: " +it )
                when (it) {
                    ThermalVideoMode.MajorThermalSubVisible, ThermalVideoMode.Thermal -> {
                        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.getZoomRate(zoomResult)
                    }
                    else -> {
                        HEQSDKManager.getInstance().getCamera()?.control?.getZoomRate(zoomResult)
                    }
                }
            }
    }

    fun initCamera(){

    }

    private val zoomResult = object : CompletionResultCallback<Double, HEQError> {

        override fun onData(data: Double, error:  HEQError?) {
            // The raw rate is divided by ten and shown to one decimal place, e.g. 25.0 becomes
            // "2.5". String.format uses the default locale, so the separator may be a comma. Both
            // text views get the same value.
            zoomTextView.text = String.format("%.1f", data / 10.0f)
            irZoomTextView.text = String.format("%.1f", data / 10.0f)
        }

        // Failures are ignored, so the text keeps its previous value.
        override fun onError(error:  HEQError?) {
        }
    }

    // 定义延迟执行的Runnable
    private val zoomInRunnable = Runnable {
        // 长按时，发送连续放大命令
        isLongPress = true
        // The mode is read when the runnable fires, not when the button was pressed, so a mode
        // change during the 300 ms delay decides the target.
        when (cameraDisplayMode) {
            ThermalVideoMode.MajorThermalSubVisible, ThermalVideoMode.Thermal -> {
                HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.continueZoomIn(true, zoomResult)
            }
            else -> {
                HEQSDKManager.getInstance().getCamera()?.control?.continueZoomIn(true, zoomResult)
            }
        }
    }
    /**
     * Zoom-out counterpart of zoomInRunnable; it sets the same shared isLongPress flag that the
     * zoom-out release checks.
     */
    private val zoomOutRunnable = Runnable {
        isLongPress = true
        when (cameraDisplayMode) {
            ThermalVideoMode.MajorThermalSubVisible, ThermalVideoMode.Thermal -> {
                HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.continueZoomOut(true, zoomResult)
            }
            else -> {
                HEQSDKManager.getInstance().getCamera()?.control?.continueZoomOut(true, zoomResult)
            }
        }
    }
    /**
     * Shared by both buttons, so a step on one button also blocks a step on the other for 300 ms.
     */
    private var allowTouch : Boolean = true
    /**
     * Disposing both subscriptions stops further posts into this view. The lateinit views stay
     * assigned until the next attach inflates and binds new ones.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        HEQSDKManager.getInstance().getCamera()?.control?.removeZoomResultListener(zoomResult)
        cameraConnectDisposable?.dispose()
        cameraDisplayModeDisposable?.dispose()
    }

}
