/*
 * Shows the aircraft's current flight mode as a short label in this text view, with a spoken
 * announcement for the altitude, return-home and landing modes. On attach it subscribes to two
 * HEQSDKModel streams: flight-mode emissions set the label and color, and connection emissions
 * switch to the disconnected text when the link is lost. After subscribing it sets the
 * disconnected text in colorError, and both subscriptions are disposed on detach.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatTextView

import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.utils.SpeakClient
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel

import io.reactivex.rxjava3.disposables.Disposable

class FlightModeWidget(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var disposable: Disposable? = null
    private var disconnectDisposable: Disposable? = null
    private val colorError = Color.parseColor("#FF0B0B")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposable = HEQSDKModel.getInstance().flightModeFlowable
            .doOnError { throwable: Throwable -> throwable.printStackTrace() }
            .subscribe { flightMode: FlightMode ->
                setTextColor(Color.WHITE)
                // Modes not listed fall through to the empty else, which keeps the previous text
                // but still applies the white reset above.
                when (flightMode) {
                    // ALT_MODE and STABILIZED share one label and announcement, and each emission
                    // of either speaks again.
                    FlightMode.ALT_MODE,
                    FlightMode.STABILIZED -> {
                        setText("ALT")
                        SpeakClient.getInstance()
                            .speak(context.getString(R.string.app_ready_for_alt))
                    }
                    FlightMode.RETURN_HOME_MODE -> {
                        setText("RETURN")
                        SpeakClient.getInstance()
                            .speak(context.getString(R.string.app_return_to_home))
                    }
                    FlightMode.MISSION_MODE -> setText("MISSION")
                    FlightMode.POSITION_MODE -> setText("P-GPS")
                    FlightMode.MANUAL -> setText("MANUAL")
                    FlightMode.AUTO_LAND -> {
                        setText("LAND")
                        SpeakClient.getInstance().speak(context.getString(R.string.app_landing))
                    }
                    FlightMode.HOLD -> setText("HOLD")
                    FlightMode.OFF_BOARD -> setText("TRACK")
                    // UNKNOWN is shown exactly like a lost connection: disconnected text in
                    // colorError.
                    FlightMode.UNKNOWN -> {
                        setText(context.getString(R.string.app_device_disconnected))
                        setTextColor(colorError)
                    }
                    else -> {}
                }
            }

        // Only a false value acts here; a true value changes nothing, so the label stays
        // disconnected until the next mode emission.
        disconnectDisposable = HEQSDKModel.getInstance().flightConnectFlowable
            .doOnError { throwable: Throwable -> throwable.printStackTrace() }
            .subscribe { connect ->
                if (!connect) {
                    setText(context.getString(R.string.app_device_disconnected))
                    setTextColor(colorError)
                }
            }

        setText(context.getString(R.string.app_device_disconnected))
        setTextColor(colorError)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The fields are not nulled, but the next attach replaces them with fresh subscriptions.
        disposable?.dispose()
        disconnectDisposable?.dispose()
    }

    /**
     * Every color change is logged, including the white reset on each mode emission.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        Log.e("TAG", "setTextColor: $color")
    }
}
