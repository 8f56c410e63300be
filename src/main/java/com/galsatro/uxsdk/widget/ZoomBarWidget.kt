/*
 * Provides a camera zoom control: two buttons and a draggable ZoomBar whose commands go to the
 * camera's infrared settings while the display mode is Thermal or MajorThermalSubVisible, and to
 * the camera control otherwise. A tap sends one zoom step. A press held past 300 ms starts
 * continuous zoom through a delayed runnable, and the release stops it; the shared isLongPress
 * flag tells the two cases apart. The camera is picked up either from a connection event
 * subscribed in onAttachedToWindow or from initCamera. Every zoom reply passes through zoomResult,
 * which updates both the bar and the text label.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.camera.IThermalSettings
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.disposables.Disposable

class ZoomBarWidget(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    private lateinit var zoomOutView: ImageView

    // Started after the zoom-out button has been held for a while: continuous zoom out
    private val zoomOutRunnable: Runnable =
        Runnable {
            // Set before the start command so that the release handler sends the matching stop
            // call instead of a single step.
            isLongPress = true
            when (cameraDisplayMode) {
                ThermalVideoMode.Thermal,
                ThermalVideoMode.MajorThermalSubVisible,
                -> {
                    // true here starts the continuous zoom; the release handler sends false to the
                    // same target to stop it.
                    camera?.settings?.infraredSetting?.continueZoomOut(true, zoomResult)
                }

                else -> {
                    camera?.control?.continueZoomOut(true, zoomResult)
                }
            }
        }

    // Started after the zoom-in button has been held for a while: continuous zoom in
    private val zoomInRunnable: Runnable =
        Runnable {
            isLongPress = true
            when (cameraDisplayMode) {
                ThermalVideoMode.Thermal,
                ThermalVideoMode.MajorThermalSubVisible,
                -> {
                    // Routed by the mode at the moment the runnable fires, so a mode change during
                    // the hold can send start and stop to different targets.
                    camera?.settings?.infraredSetting?.continueZoomIn(true, zoomResult)
                }

                else -> {
                    camera?.control?.continueZoomIn(true, zoomResult)
                }
            }
        }
    private lateinit var zoomInView: ImageView
    private lateinit var zoomTextView: ZoomBar
    lateinit var irZoomTextView: TextView
    private lateinit var view: View
    private var cameraConnectDisposable: Disposable? = null
    private var cameraDisplayModeDisposable: Disposable? = null
    private var camera: ICamera? = null
    /**
     * Shared by both buttons; it is cleared on every ACTION_UP or ACTION_CANCEL that follows a
     * long press.
     */
    private var isLongPress: Boolean = false
    /**
     * Until subscribeDisplayMode delivers a mode, UNKNOWN routes every command to the camera
     * control.
     */
    private var cameraDisplayMode:ThermalVideoMode=ThermalVideoMode.UNKNOWN;

    /**
     * With no camera yet, or with zoom unsupported, any requested visibility becomes INVISIBLE, so
     * the widget still keeps its layout space.
     */
    override fun setVisibility(visibility: Int) {
        var isSupported = camera?.control?.controlAttributes?.supportZoom() == true;
        if (!isSupported) {
            super.setVisibility(View.INVISIBLE)
        } else {
            super.setVisibility(visibility)
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.widget_camera_zoom, null, false)

        zoomOutView = view!!.findViewById(R.id.iv_zoom_out)
        zoomInView = view!!.findViewById(R.id.iv_zoom_in)
        zoomTextView = view!!.findViewById(R.id.zoom_view)
        // Dragging the bar sends its rate as an absolute zoom value, not as a step.
        zoomTextView.setEvent(object : ZoomBar.Event {
            override fun onRateChange(rate: Float) {
                when (cameraDisplayMode) {
                    ThermalVideoMode.Thermal,
                    ThermalVideoMode.MajorThermalSubVisible,
                    -> {
                        camera?.settings?.infraredSetting?.setZoomRate(rate.toDouble(), zoomResult)
                    }

                    else -> {
                        camera?.control?.zoom(rate.toDouble(), zoomResult)
                    }
                }

            }

        })
        irZoomTextView = view!!.findViewById(R.id.ir_zoom_view)
        zoomInView.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // After 300 ms this starts continuous zoom in. If the finger lifts sooner,
                    // ACTION_UP removes the runnable, isLongPress stays false, and a single
                    // zoom-in step is sent instead. A cancelled touch ends it the same way, without
                    // the step.
                    handler.postDelayed(zoomInRunnable, 300)
                }

                // A cancelled short touch only removes the pending runnable and sends nothing.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacks(zoomInRunnable)
                    if (isLongPress) {
                        isLongPress = false
                        when (cameraDisplayMode) {
                            ThermalVideoMode.Thermal,
                            ThermalVideoMode.MajorThermalSubVisible,
                            -> {
                                camera?.settings?.infraredSetting?.continueZoomIn(false, zoomResult)
                            }

                            else -> {
                                camera?.control?.continueZoomIn(false, zoomResult)
                            }
                        }
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        when (cameraDisplayMode) {
                            ThermalVideoMode.Thermal,
                            ThermalVideoMode.MajorThermalSubVisible,
                            -> {
                                camera?.settings?.infraredSetting?.zoomIn(zoomResult)
                            }

                            else -> {
                                camera?.control?.zoomIn(zoomResult)
                            }
                        }
                    }

                }
            }
            // Consuming the event keeps this view as the touch target, so its ACTION_UP or
            // ACTION_CANCEL arrives here.
            true
        }
        // Mirrors the zoom-in listener, with the same 300 ms threshold and the same isLongPress
        // handling.
        zoomOutView.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    handler.postDelayed(zoomOutRunnable, 300)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacks(zoomOutRunnable)
                    if (isLongPress) {
                        isLongPress = false
                        when (cameraDisplayMode) {
                            ThermalVideoMode.Thermal,
                            ThermalVideoMode.MajorThermalSubVisible,
                            -> {
                                camera?.settings?.infraredSetting?.continueZoomOut(false, zoomResult)
                            }

                            else -> {
                                camera?.control?.continueZoomOut(false, zoomResult)
                            }
                        }

                    } else if (event.action == MotionEvent.ACTION_UP) {
                        when (cameraDisplayMode) {
                            ThermalVideoMode.Thermal,
                            ThermalVideoMode.MajorThermalSubVisible,
                            -> {
                                camera?.settings?.infraredSetting?.zoomOut(zoomResult)
                            }

                            else -> {
                                camera?.control?.zoomOut(zoomResult)
                            }
                        }
                    }

                }
            }
            true
        }

        // The copy an earlier attach added goes, so only the one bound above is shown.
        removeAllViews()
        addView(view)
        // The stream is subscribed without a scheduler, so each value is handled through post on
        // the view's UI thread.
        cameraConnectDisposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError { s ->
                s.printStackTrace()
            }
            ?.subscribe {
                post {
                    if (it) {
                        // Only a true value is handled; a false value leaves the stored camera
                        // unchanged.
                        camera = HEQSDKManager.getInstance().getCamera();
                        var isSupported =
                            camera?.control?.controlAttributes?.supportZoom() == true;
                        if (!isSupported) {


                            // Goes through the overriding setVisibility, which also forces
                            // INVISIBLE while zoom is unsupported.
                            setVisibility(View.INVISIBLE)
                            return@post
                        }
                        // This local shadows the field, which is why the next call uses
                        // this.camera explicitly.
                        var camera: ICamera? = HEQSDKManager.getInstance().getCamera();
                        var infraredSettings: IThermalSettings? =
                            camera?.settings?.infraredSetting;
                        // The initial rate is requested here only when the camera has no infrared
                        // settings.
                        if (infraredSettings == null) {
                            this.camera?.control?.getZoomRate(zoomResult)
                        }

                        camera = HEQSDKManager.getInstance().getCamera();
                        camera?.getProductName(object : CompletionResultCallback<String, HEQError> {
                            override fun onError(error: HEQError?) {
                            }

                            override fun onData(
                                data: String,
                                error: HEQError?,
                            ) {
                                // Both branches hide the IR label; only a match subscribes to
                                // display-mode changes, so other products stay on the camera
                                // control.
                                if (data == "HEQ-G640") {
                                    irZoomTextView.visibility = View.GONE
                                    subscribeDisplayMode();
                                } else {
                                    irZoomTextView.visibility = View.GONE
                                }
                            }

                        })
                    }
                }

            }
        // Runs right after subscribing. On a first attach the field is usually still null, so
        // nothing is sent; on a later attach it reads the rate from the camera found before.
        camera?.control?.getZoomRate(zoomResult)
    }

    /**
     * Each emitted mode is stored for later routing, and then the current rate is fetched from the
     * matching source so the bar shows that source's zoom.
     */
    fun subscribeDisplayMode() {
        cameraDisplayModeDisposable =
            HEQSDKModel.getInstance().cameraDisplayModeFlowable.doOnError {
            }?.subscribe {
                cameraDisplayMode = it;
                when (it) {
                    ThermalVideoMode.Thermal,
                    ThermalVideoMode.MajorThermalSubVisible,
                    -> {
                        camera?.settings?.infraredSetting?.getZoomRate(zoomResult)
                    }

                    else -> {
                        camera?.control?.getZoomRate(zoomResult)
                    }
                }
            }
    }

    /**
     * Replies are divided by ten before display, e.g. 25.0 becomes 2.5 on the bar and "2.5" in the
     * label. Errors are ignored, so both views keep their last value.
     */
    private val zoomResult: CompletionResultCallback<Double, HEQError> =
        object : CompletionResultCallback<Double, HEQError> {
            override fun onError(error: HEQError?) {
            }

            override fun onData(
                data: Double,
                error: HEQError?,
            ) {
                zoomTextView.updateRate((data.toFloat() / 10.0f))
                irZoomTextView.text = (data / 10).toString()
            }
        }

    /**
     * Ends both subscriptions; the next onAttachedToWindow subscribes to the connection stream
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
        cameraDisplayModeDisposable?.dispose()
    }

    /**
     * Takes the current camera at once instead of waiting for a connection event. On the UI thread
     * it checks zoom support, reads the rate and sets the IR label's visibility from the product
     * name.
     */
    fun initCamera() {
        camera = HEQSDKManager.getInstance().getCamera()
        post {
            // A null chain counts as unsupported here, the same outcome as the == true test used
            // elsewhere.
            var isSupported = camera?.control?.controlAttributes?.supportZoom() ?: false;
            if (!isSupported) {
                setVisibility(View.INVISIBLE)
                return@post
            }
            camera?.control?.getZoomRate(zoomResult)

            var camera: ICamera? =
                HEQSDKManager.getInstance().getCamera();
            camera?.getProductName(object : CompletionResultCallback<String, HEQError> {
                override fun onError(error: HEQError?) {
                }

                override fun onData(
                    data: String,
                    error: HEQError?,
                ) {
                    // Unlike the connection path, a match here shows the IR label, and it does not
                    // subscribe to display-mode changes.
                    if (data == "HEQ-G640") {
                        irZoomTextView.visibility = View.VISIBLE
                    } else {
                        irZoomTextView.visibility = View.GONE
                    }
                }

            })
        }

    }

}
