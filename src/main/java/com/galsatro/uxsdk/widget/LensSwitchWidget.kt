/*
 * Shows a tap-to-switch lens label for a multi-lens camera and toggles its infrared setting
 * between thermal and visible video. On attach it waits for a camera-connected signal, then reads
 * the current mode and listens for changes. Each mode it learns or sets is kept in
 * currentThermalVideoMode, pushed to cameraDisplayModeProcessor and shown in the label. Detach
 * disposes the connection subscription and removes the mode listener.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class LensSwitchWidget(context: Context, attributeSet: AttributeSet) :
    AppCompatTextView(context, attributeSet) {

    private var cameraConnectDisposable: Disposable? = null
    private var currentThermalVideoMode = ThermalVideoMode.UNKNOWN

    /**
     * This is checked on every call: unless the current camera reports isMultiLens, any requested
     * visibility becomes GONE, so a single-lens or absent camera hides the widget.
     */
    override fun setVisibility(visibility: Int) {
        if (HEQSDKManager.getInstance().getCamera()?.isMultiLens == true) {
            super.setVisibility(visibility)
        } else {
            super.setVisibility(GONE)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.removeThermalVideoModeListener(cameraModeListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each connection value arrives 500 ms late and on the main thread. Only true values run
        // initData, which is posted so it runs after the current message.
        cameraConnectDisposable = HEQSDKModel.getInstance()
            .cameraConnectFlowable
            .delay(500, TimeUnit.MILLISECONDS)
            .doOnError {
                it.printStackTrace()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { cameraConnect: Boolean ->
                if (cameraConnect) {
                    post { initData() }
                }
            }
    }

    private fun initData() {
        val thermalSettings =
            HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting

        thermalSettings?.addThermalVideoModeListener(cameraModeListener)
        // Asks for the current mode through the same listener, so the first answer sets the field
        // and the label just as a later change would.
        thermalSettings?.getCurrentVideoMode(cameraModeListener)

        setOnClickListener {
            // Anything other than Thermal, including UNKNOWN before a reply, switches to Thermal.
            // The field, the bus and the label change at once without waiting for setVideoMode,
            // whose error callback has no body.
            if (currentThermalVideoMode == ThermalVideoMode.Thermal) {
                thermalSettings?.setVideoMode(
                    ThermalVideoMode.Visible,
                    object : CompletionCallback<HEQError?> {
                        override fun onError(error: HEQError?) {}
                    })

                currentThermalVideoMode = ThermalVideoMode.Visible
                HEQSDKModel.getInstance().cameraDisplayModeProcessor.onNext(currentThermalVideoMode)
                // The label names the mode a tap would switch to, so after moving to Visible it
                // shows the thermal text.
                text = context.getString(R.string.uxsdk_lens_thermal)
            } else {
                thermalSettings?.setVideoMode(
                    ThermalVideoMode.Thermal,
                    object : CompletionCallback<HEQError?> {
                        override fun onError(error: HEQError?) {}
                    })
                currentThermalVideoMode = ThermalVideoMode.Thermal
                HEQSDKModel.getInstance().cameraDisplayModeProcessor.onNext(currentThermalVideoMode)
                text = context.getString(R.string.uxsdk_lens_zoom)
            }
        }
    }

    /**
     * A callback with a non-null error changes nothing. Thermal and SideBySide show the zoom
     * label, while Visible, UNKNOWN and any other mode show the thermal label.
     */
    private val cameraModeListener: CompletionResultCallback<ThermalVideoMode, HEQError?> =
        object : CompletionResultCallback<ThermalVideoMode, HEQError?> {

            override fun onData(data: ThermalVideoMode, error: HEQError?) {
                if (error == null) {
                    currentThermalVideoMode = data
                    HEQSDKModel.getInstance().cameraDisplayModeProcessor.onNext(currentThermalVideoMode)
                    text = when (currentThermalVideoMode) {
                        ThermalVideoMode.Thermal,
                        ThermalVideoMode.SideBySide -> context.getString(R.string.uxsdk_lens_zoom)
                        else -> context.getString(R.string.uxsdk_lens_thermal)
                    }
                }
            }

            override fun onError(error: HEQError?) {}
        }
}
