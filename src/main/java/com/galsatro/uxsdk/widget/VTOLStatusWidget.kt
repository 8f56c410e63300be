/*
 * Shows the aircraft's current flight mode as an image that follows the VTOL status stream, and
 * clears the image when the flight connection stream reports false. On VTOL aircraft it also
 * speaks an announcement for each FIXED_WING or ROTOR status it receives. Both subscriptions are
 * opened when the view is attached and disposed when it is detached.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.utils.SpeakClient
import com.galsatro.drone.utils.Utils
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.disposables.Disposable

class VTOLStatusWidget(context: Context, attr: AttributeSet?) : AppCompatImageView(context, attr) {

    /**
     * Holds the status subscription between onAttachedToWindow and onDetachedFromWindow.
     */
    private var disposable:Disposable? = null

    private var disconnectDisposable:Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The stream is not de-duplicated here, so every emitted FIXED_WING or ROTOR reloads the
        // icon and, on VTOL aircraft, repeats the spoken announcement; any other status leaves the
        // current image as it is.
        disposable = HEQSDKModel.instance.vtolStatusFlowable.doOnError { obj: Throwable -> obj.printStackTrace() }.subscribe {
            when (it) {
                VTOLStatus.FIXED_WING -> {
                    updateFixedWingUI()
                    if (Utils.isVTOL()) {
                        SpeakClient.instance.speak(context.getString(R.string.uxsdk_switch_to_fixed))
                    }
                }
                VTOLStatus.ROTOR -> {
                    updateRotorUI()
                    if (Utils.isVTOL()) {
                        SpeakClient.instance.speak(context.getString(R.string.uxsdk_switch_to_rotor))
                    }
                }
                else -> {

                }
            }
        }
        disconnectDisposable = HEQSDKModel.instance.flightConnectFlowable.doOnError {
            it.printStackTrace()
        }.subscribe {
            // Only a false value acts; a true value changes nothing, and the icon comes back with
            // the next status emission.
            if (!it) {
                updateDisconnectUI()
            }
        }
    }

    private fun updateRotorUI() {
        Glide.with(this@VTOLStatusWidget).load(R.mipmap.ic_rotor_mode).into(this@VTOLStatusWidget)
    }

    private fun updateFixedWingUI() {
        Glide.with(this@VTOLStatusWidget).load(R.mipmap.app_ic_fixed_wind_mode).into(this@VTOLStatusWidget)
    }

    private fun updateDisconnectUI() {
        // Clearing the Glide target leaves the view with no image while disconnected.
        Glide.with(this@VTOLStatusWidget).clear(this@VTOLStatusWidget)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops callbacks after detach; a later re-attach creates new subscriptions.
        disposable?.dispose()
        disconnectDisposable?.dispose()
    }
}
