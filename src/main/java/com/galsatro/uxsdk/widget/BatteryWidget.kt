/*
 * A top-bar widget shows the battery level as an icon plus text, and it raises or clears
 * low-battery status messages. On attach it builds its two child views once, resets them to the
 * disconnected look, and subscribes to HEQSDKModel streams for connection, battery, flight status,
 * low battery and serious battery. On detach it disposes all five subscriptions and dismisses the
 * popup. Each battery event goes to updateBatteryUI and to the popup if one exists. Flight-status
 * events set lastDisArmedTime on the model, and lastStatus is used to detect a standby-to-active
 * change.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.MessageHandler
import com.galsatro.uxsdk.message.SystemStatusMessage
import com.galsatro.uxsdk.popup.BatteryPopup
import com.galsatro.uxsdk.utils.dp2px
import io.reactivex.rxjava3.disposables.Disposable

class BatteryWidget(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var batteryImageView: ImageView
    private lateinit var batteryText: TextView

    private var connectDispose: Disposable? = null
    private var batteryDispose: Disposable? = null
    private var lowBatteryDispose: Disposable? = null
    private var seriousBatteryDispose: Disposable? = null
    private var flightStatusDisposable: Disposable? = null
    private var batteryPopup: BatteryPopup? = null
    private var lastStatus: FlightStatus = FlightStatus.UNKNOWN

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // onAttachedToWindow can run again after a detach, so the children are created and added
        // only on the first attach; without this guard, each reattach would add another icon and
        // label.
        if (!::batteryImageView.isInitialized) {
            batteryImageView = ImageView(context)
            batteryText = TextView(context).apply { setTextColor(Color.WHITE) }
            addView(batteryImageView)
            addView(batteryText)
        }

        // This needs the views above to exist, so it must come after the guard.
        initDisconnectUI()

        connectDispose =
            HEQSDKModel.getInstance().flightConnectFlowable.doOnError { it.printStackTrace() }
                .subscribe { connect ->
                    if (!connect) {
                        initDisconnectUI()
                    }
                }
        batteryDispose =
            HEQSDKModel.getInstance().batteryFlowable.doOnError { it.printStackTrace() }
                .subscribe { battery ->
                    updateBatteryUI(battery.remaining, battery.voltage)
                    batteryPopup?.setData(battery)
                }

        flightStatusDisposable = HEQSDKModel.getInstance().flightStatusFlowable.doOnError {
            it.printStackTrace()
        }.subscribe {
            // STANDBY resets lastDisArmedTime to 0. ACTIVE stamps the current time only when the
            // previous status was STANDBY, so repeated ACTIVE events keep the first stamp.
            // lastStatus is updated after the when so that the comparison sees the previous value.
            when (it) {
                FlightStatus.STATE_STANDBY -> {
                    HEQSDKModel.getInstance().lastDisArmedTime = 0
                }
                FlightStatus.STATE_ACTIVE -> {
                    if (lastStatus == FlightStatus.STATE_STANDBY) {
                        HEQSDKModel.getInstance().lastDisArmedTime = System.currentTimeMillis()
                    }
                }
                else -> {
                }
            }
            lastStatus = it
        }

        lowBatteryDispose =
            HEQSDKModel.getInstance().lowBatteryFlowable.doOnError { it.printStackTrace() }
                .subscribe {
                }
        seriousBatteryDispose =
            HEQSDKModel.getInstance().seriousBatteryFlowable.doOnError { it.printStackTrace() }
                .subscribe {
                }

        // A click toggles the popup. If it is showing, it is dismissed and dropped, so the next
        // click builds a fresh one. Otherwise a popup is created if needed and shown 8dp below
        // this widget.
        setOnClickListener {
            if (batteryPopup?.isShowing == true) {
                batteryPopup?.dismiss()
                batteryPopup = null
                return@setOnClickListener
            }
            if (batteryPopup == null) {
                batteryPopup = BatteryPopup(context)
            }
            batteryPopup?.showAsDropDown(this, 0, dp2px(8))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        connectDispose?.dispose()
        batteryDispose?.dispose()
        lowBatteryDispose?.dispose()
        seriousBatteryDispose?.dispose()
        flightStatusDisposable?.dispose()

        // Clearing the references leaves the fields empty until the next attach assigns new
        // subscriptions.
        connectDispose = null
        batteryDispose = null
        lowBatteryDispose = null
        seriousBatteryDispose = null
        flightStatusDisposable = null

        batteryPopup?.dismiss()
        batteryPopup = null
    }

    private fun initDisconnectUI() {
        batteryImageView.setImageResource(R.mipmap.icon_topbar_battery_disconnect)
        batteryText.text = "0%"
    }

    /**
     * Only autopilot 12 shows the percentage; the others show voltage divided by 1000 with one
     * decimal, e.g. a voltage of 11100 renders as "11.1V". The same autopilot test later picks
     * which warning check runs.
     */
    private fun updateBatteryUI(battery: Int, voltage: Int) {
        // Autopilot 12 shows percentage, others show voltage
        if (MavlinkPropertyManager.getAutopilot() == 12L) {
            batteryText.text = "$battery%"
        } else {
            batteryText.text = String.format("%.1fV", voltage / 1000.0f)
        }
        // The ranges share their edges, and when takes the first match: 80 gives five, 60 gives
        // four, 40 gives three and 20 gives two. Values -1 and 0 show the disconnect icon. Values
        // 1 to 19, and anything outside -1..100, fall to the one-bar icon.
        when (battery) {
            in 80..100 -> {
                batteryImageView.setImageResource(R.mipmap.icon_topbar_battery_five)
            }

            in 60..80 -> {
                batteryImageView.setImageResource(R.mipmap.icon_topbar_battery_four)
            }

            in 40..60 -> {
                batteryImageView.setImageResource(R.mipmap.icon_topbar_battery_three)
            }

            in 20..40 -> {
                batteryImageView.setImageResource(R.mipmap.icon_topbar_battery_two)
            }

            in -1..0 -> {
                batteryImageView.setImageResource(R.mipmap.icon_topbar_battery_disconnect)
            }

            else -> {
                batteryImageView.setImageResource(R.mipmap.icon_topbar_battery_one)
            }
        }

        if (MavlinkPropertyManager.getAutopilot() == 12L) {
            px4Warning(battery)
        } else {
            apmWarning(voltage / 1000.0f)
        }

    }

    /**
     * The serious check comes first, so a level below both thresholds posts only the error.
     * Example with serious 15 and low 30: battery 10 posts the error, 20 posts the warning, and 30
     * is not below either threshold, so both messages are removed.
     */
    private fun px4Warning(battery: Int) {
        val settingParam =
            HEQSDKManager.getInstance().flightController.flightData.settingParam

        if (settingParam.seriousBatteryWarningThreshold > battery) {
            MessageHandler.post(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_severe_low_battery)
                )
            )
        } else if (settingParam.lowBatteryWarningThreshold > battery) {
            MessageHandler.post(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_WARNING,
                    context.getString(R.string.app_low_battery)
                )
            )
        } else {
            // The removal requests are built with the same level and text as the posts above.
            MessageHandler.remove(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_WARNING,
                    context.getString(R.string.app_low_battery)
                )
            )
            MessageHandler.remove(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_severe_low_battery)
                )
            )
        }
    }

    /**
     * This follows the same order as px4Warning, comparing volts with the voltage thresholds.
     * Example with serious 10.5 and low 11.0: 10.2V posts the error, 10.8V posts the warning, and
     * 11.0V removes both messages.
     */
    private fun apmWarning(voltage: Float) {
        val settingParam =
            HEQSDKManager.getInstance().flightController.flightData.settingParam

        if (settingParam.seriousBatteryWarningVoltage > voltage) {
            MessageHandler.post(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_severe_low_battery)
                )
            )
        } else if (settingParam.lowBatteryWarningVoltage > voltage) {
            MessageHandler.post(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_WARNING,
                    context.getString(R.string.app_low_battery)
                )
            )
        } else {
            MessageHandler.remove(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_WARNING,
                    context.getString(R.string.app_low_battery)
                )
            )
            MessageHandler.remove(
                SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_severe_low_battery)
                )
            )
        }
    }

}
