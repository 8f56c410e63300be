/*
 * Shows the infrared camera's zoom rate as a number with one decimal place. Each camera connection
 * event starts an asynchronous read of the rate from the infrared settings. The result is divided
 * by 10 and written both to zoomRate and to the text view. The subscription is made on attach and
 * disposed on detach.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.disposables.Disposable

class IRZoomWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var view: View
    private var cameraConnectDisposable: Disposable? = null
    lateinit var irZoomTextView: TextView
    /**
     * Holds the last rate read from the camera, already divided by 10; it starts at 1.0.
     */
    var zoomRate = 1.0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.widget_camera_zoom, null, false)
        irZoomTextView = view.findViewById(R.id.ir_zoom_view)
        // Setting a listener, even one that does nothing, makes the text view clickable.
        irZoomTextView.setOnClickListener { }
        // Every emission starts a read, whatever value the flowable emits.
        cameraConnectDisposable = HEQSDKModel.instance.cameraConnectFlowable
            .doOnError { }
            .subscribe {
                HEQSDKManager.instance.getCamera()?.settings?.infraredSetting?.getZoomRate(object : CompletionResultCallback<Double, HEQError> {
                    override fun onData(data: Double, error: HEQError?) {
                        // A camera value of 25.0 gives zoomRate 2.5 and the text "2.5".
                        zoomRate = data / 10.0
                        irZoomTextView.text = String.format("%.1f", data / 10.0f)
                    }

                    override fun onError(error: HEQError?) {

                    }

                })
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Subscribed again by the next attach.
        cameraConnectDisposable?.dispose()
    }
}
