/*
 * Edits the flight controller's serious low-battery warning voltage. The stored value is read in
 * initData and shown in the cell. Each value the user enters is sent back only if it lies in 10 to
 * 100 and does not exceed the low-battery warning voltage from the flight data. The result of the
 * write is shown as a toast.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.widget.core.DescEditCell

class SeriousVoltageEditCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescEditCell(context, attr, defStyleAttrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cell setup is posted, so it runs on the UI thread in a later loop pass after the
        // view has been attached.
        post {
            setValue(0F)
            minValue = 10.0
            maxValue = 100.0
            enableQuickOption(false)
            setCellTitle(R.string.app_critical_low_battery_alert)
            setCellDesc(R.string.app_serious_low_battery_hint)
            setOnValueChangeListener(object : OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    // The serious threshold may equal the low-battery warning but not exceed it.
                    // With low = 30, an entry of 35 is dropped silently, while 25 or 30 goes on to
                    // the range check.
                    val low: Float = HEQSDKManager.instance.flightController.flightData.settingParam.lowBatteryWarningVoltage
                    if (low < value) {
                        return
                    }

                    if (value < 10f || value > 100f) {
                        return
                    }

                    setVoltage(value)
                }

            })
        }
    }

    override fun initData() {
        HEQSDKManager.instance.flightController.getSeriousLowBatteryWarningVoltage(object : CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                setValue(data)
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun setVoltage(value: Float) {
        HEQSDKManager.instance.flightController.setSeriousLowBatteryWarningVoltage(value, object : CompletionCallback<HEQError> {

            override fun onError(error: HEQError?) {
                // This callback reports success as a null error, so both outcomes arrive through
                // onError.
                if (error == null) {
                    Toast.makeText(context, context.getString(R.string.app_param_set_success), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.app_param_set_failed), Toast.LENGTH_SHORT).show()
                }
            }

        })
    }
}
