/*
 * Shows battery voltage, remaining percent and current in a dropdown, along with a running flight
 * timer. setData fills the three text views from a BatteryInfo. Showing the popup subscribes to
 * the shared flight status stream: STATE_ACTIVE starts the Chronometer from the stored time, and
 * STATE_STANDBY stops it. Dismissing disposes that subscription, so each show creates a new one.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.galsatro.drone.fc.bean.BatteryInfo
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class BatteryPopup(context: Context) : PopupWindow(context) {
    private val TAG = "BatteryPopup"
    private val voltage: TextView
    private val remaining: TextView
    private val current: TextView
    private val recordDurationView: Chronometer
    /**
     * Set on each showAsDropDown and disposed in the dismiss listener; null until the popup is
     * first shown.
     */
    private var flightStatusDisposable:Disposable?=null

    init {
        contentView = View.inflate(context, R.layout.popup_battery, null)
        isOutsideTouchable = true
        setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.app_bg_tran
            )
        )
        voltage = contentView.findViewById(R.id.voltage)
        remaining = contentView.findViewById(R.id.remaining)
        current = contentView.findViewById(R.id.current)
        recordDurationView = contentView.findViewById(R.id.flight_duration)
        setOnDismissListener {
            flightStatusDisposable?.dispose()
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        // Status events are delayed 100 ms and handled on the main thread, because the Chronometer
        // is a view and must be updated there.
        flightStatusDisposable=HEQSDKModel.getInstance().flightStatusFlowable
            .doOnError { it.printStackTrace() }
            .delay(100,TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when(it){
                    FlightStatus.STATE_ACTIVE -> {
                        val offsetTime=HEQSDKModel.getInstance().lastDisArmedTime
                        if (offsetTime>0) {
                            // The wall-clock gap since lastDisArmedTime is moved onto the
                            // elapsedRealtime clock that the Chronometer counts from. For example,
                            // a 90000 ms gap puts the base 90 s in the past, so the timer shows
                            // 1:30 elapsed at once.
                            val flyDuration=System.currentTimeMillis()-offsetTime
                            startTime(SystemClock.elapsedRealtime()-flyDuration)
                        }
                    }
                    FlightStatus.STATE_STANDBY->{
                        recordDurationView.stop()
                    }
                    else -> {}
                }
            }

    }

    fun setData(batteryInfo: BatteryInfo) {
        // Voltage arrives in thousandths of a volt and current in hundredths of an amp, so 12600
        // shows as 12.6V and 1550 as 15.5A. Formatting follows the default locale.
        voltage.text = String.format("%.1fV", batteryInfo.voltage / 1000f)
        remaining.text = "${batteryInfo.remaining}%"
        current.text = String.format("%.1fA ", batteryInfo.current / 100f)
    }
    private fun startTime(base: Long) {
        recordDurationView.base = base
        val seconds = (SystemClock.elapsedRealtime() - recordDurationView.base) / 1000
        val minutes = seconds / 60
        // The hour prefix is computed once here from the starting offset. For example, 5400 s
        // gives 90 minutes, hour 1 and the format 01:%s.
        recordDurationView.format = "0" + minutes / 60 + ":%s"
        recordDurationView.start()
    }
}
