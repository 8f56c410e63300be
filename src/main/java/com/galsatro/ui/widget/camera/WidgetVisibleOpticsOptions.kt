/*
 * Shows the visible optics options panel only for the K40_T and K40_T_MINI_B cameras while the
 * display mode is Visible. On attach it adds the inflated panel once and subscribes to
 * display-mode changes, which drive updateUI. The subscription is disposed on detach.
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

class WidgetVisibleOpticsOptions (context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {
    private val view = LayoutInflater.from(context).inflate(R.layout.widget_visible_optics_option, null, false)

    private var disposable: Disposable? = null

    private fun updateUI(thermalVideoMode: ThermalVideoMode) {
        // The camera type is read only when a mode is emitted, so a camera change alone does not
        // re-run this check; a missing camera becomes UNKNOWN and hides the panel.
        var cameraType:CameraType = HEQSDKManager.getInstance().getCamera()?.cameraType ?: CameraType.UNKNOWN
        if ((cameraType == CameraType.K40_T || cameraType == CameraType.K40_T_MINI_B) && thermalVideoMode == ThermalVideoMode.Visible) {
            view.visibility = VISIBLE
        } else {
            view.visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (view.parent == null) addView(view)
        disposable = HEQSDKModel.getInstance().cameraDisplayModeFlowable
            .doOnError {}
            .subscribe { mode -> updateUI(mode) }
        setOnClickListener { }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

}
