/*
 * Shows the thermal optics options panel only while a thermal-capable camera is in the Thermal or
 * SideBySide display mode. On attach it adds the inflated panel once and subscribes to
 * display-mode changes. Each emitted mode re-runs updateUI against the current camera type, and
 * the subscription is disposed on detach.
 */
package com.galsatro.ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.disposables.Disposable

class WidgetThermalOpticsOptions (context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {
    private val view = LayoutInflater.from(context).inflate(R.layout.widget_thermal_optics_option, null, false)

    private var disposable: Disposable? = null

    private fun updateUI(thermalVideoMode: ThermalVideoMode) {
        // With no camera this falls back to UNKNOWN, which takes the else branch and hides the
        // panel.
        var cameraType:CameraType = HEQSDKManager.getInstance().getCamera()?.cameraType ?: CameraType.UNKNOWN
        val isThermalStream = when(cameraType) {
            CameraType.K8_T_V2,
            CameraType.K40_T_MINI,
            CameraType.K40_T,
            CameraType.K40_T_MINI_B,
            CameraType.K8_T_V3-> true
            else -> false
        }
        if (isThermalStream && (thermalVideoMode == ThermalVideoMode.Thermal || thermalVideoMode == ThermalVideoMode.SideBySide)) {
            view.visibility = VISIBLE
        } else {
            view.visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The panel stays a child after detach, so this check keeps a re-attach from adding it a
        // second time.
        if (view.parent == null) addView(view)
        disposable = HEQSDKModel.getInstance().cameraDisplayModeFlowable
            .doOnError {}
            .subscribe { mode -> updateUI(mode) }
        // An empty listener makes the layout clickable, so taps on it are consumed here rather
        // than reaching views underneath.
        setOnClickListener { }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

}
