/*
 * Shows thermal camera temperature readings as text while a listener is registered with the
 * current camera's infrared settings. startGetTemperature first removes any earlier registration,
 * then sets the started flag, registers the listener and shows the view. stopGetTemperature, which
 * also runs on detach, removes the listener, clears the flag and hides the view. The setVisibility
 * override forces INVISIBLE while not started.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IThermalSettings
import com.calvafen.mvvmlazy.ext.util.dp2px
import io.reactivex.rxjava3.disposables.Disposable

class TemperatureView(context: Context, attributeSet: AttributeSet) :
    AppCompatTextView(context, attributeSet) {

    private var isStartTemperature = false

    private var disposable: Disposable? = null

    private val listener = object : IThermalSettings.TemperatureListener {
        override fun onChange(temperature: Double, min: Double?, max: Double?) {
            // With both bounds, min 20.0, temperature 25.3 and max 31.26 give "MIN:20.0 AVG:25.3
            // MAX:31.3". The format uses the device locale, so the decimal separator follows it.
            if (min != null && max != null) {
                text =
                    String.format("MIN:%.1f AVG:%.1f MAX:%.1f", min, temperature, max)
            } else {
                text = String.format("%.1f", temperature)
            }
        }
    }

    init {
        setPadding(dp2px(5), dp2px(2), dp2px(5), dp2px(2))
        background = context.getDrawable(R.drawable.app_bg_zoom)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopGetTemperature()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The requested value is applied first, then overwritten: INVISIBLE unless started.
        if(!isStartTemperature){
            super.setVisibility(INVISIBLE)
        }else{
            super.setVisibility(visibility)
        }

    }

    fun startGetTemperature() {
        // Clears any earlier registration so the listener is not added twice.
        stopGetTemperature()
        // This must be set before the visibility assignment below, or the override would force
        // INVISIBLE.
        isStartTemperature = true
        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.addTemperatureListener(listener)
        visibility = VISIBLE
    }

    private fun stopGetTemperature() {
        disposable?.dispose()
        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.removeTemperatureListener(listener)
        disposable = null
        isStartTemperature = false
        visibility = INVISIBLE
    }




}
