/*
 * Shows the live laser range as text, in feet or meters according to the global unit setting. On
 * attach it subscribes to the camera connection. When the camera connects with the saved
 * LASER_ENABLE flag on, it switches on laser measuring and attaches its listener.
 * startLaserMeasure and stopLaserMeasure switch measuring on or off directly, and detaching always
 * stops it. Its setVisibility override keeps the view hidden unless laser settings exist and
 * measuring is on.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ILaserSettings
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.view.StrokeTextView
import com.calvafen.base.mmkv.MMKVClient
import io.reactivex.rxjava3.disposables.Disposable

class LaserMeasureView(context: Context, attributeSet: AttributeSet) :
    StrokeTextView (context, attributeSet) {

    private var isStartTemperature = false
    private var connectDisposable: Disposable? = null
    /**
     * Only the distance is used; target locations are ignored here.
     */
    private val listener = object : ILaserSettings.LaserMeasureListener {
        override fun onDistance(distance: Float) {
            // One decimal is shown: 10 m reads "RNG 10.0 m" in metric, and in imperial the meters
            // are converted to feet first.
            if (GlobalUnit.getUnitType()== UnitConversionUtil.UnitType.IMPERIAL){
                val format = "RNG %.1f ft"
                val distanceText= UnitConversionUtil.convertMetersToFeet(distance )
                text=format.format(distanceText  )
            }else{
                val format = "RNG %.1f m"
                text=format.format(distance )
            }

        }

        override fun onTargetLocation(location: LocationCoordinate2D) {
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A connected event re-enables measuring only if the saved flag is set; a disconnected
        // event changes nothing.
        connectDisposable =
            HEQSDKModel.getInstance().cameraConnectFlowable.doOnError {}.subscribe {
                if (it) {
                    isStartTemperature = MMKVClient.decodeBool("LASER_ENABLE", false)
                    if (isStartTemperature) {
                        isStartTemperature = true
                        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
                            // The enable result is not acted on; the listener is attached whether
                            // or not enabling succeeds.
                            setLaserMeasureEnable(true, object : CompletionCallback<HEQError> {
                                override fun onError(error: HEQError?) {

                                }
                            })
                        }
                        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
                            addLaserMeasureListener(listener)
                        }
                    }
                }
            }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping here also sends a disable request to the laser, so measuring does not continue
        // after the view leaves the window.
        stopLaserMeasure()
        connectDisposable?.dispose()
    }

    /**
     * Unlike the widget, the requested value is not applied first; without laser settings, or with
     * measuring off, the view is set to INVISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        if (HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting == null) {
            //设置隐藏
            super.setVisibility(View.INVISIBLE)
            return
        }
        if (isStartTemperature) {
            super.setVisibility(visibility)
        } else {
            //设置隐藏
            super.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * The flag is set before setVisibility, so that the VISIBLE request at the end is honored.
     */
    fun startLaserMeasure() {
        isStartTemperature = true
        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
            setLaserMeasureEnable(true, object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {

                }
            })
        }
        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
            addLaserMeasureListener(listener)
        }
        setVisibility(VISIBLE)
    }

    /**
     * The flag is cleared first, so the GONE request at the end becomes INVISIBLE through the
     * override.
     */
    fun stopLaserMeasure() {
        isStartTemperature = false
        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
            setLaserMeasureEnable(false, object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                }
            })
        }
        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
            removeLaserMeasureListener(listener)
        }
        setVisibility(GONE)
    }
}
