/*
 * Edits the low-battery warning voltage in a numeric cell limited to 10 to 100. Setup is posted
 * after attach and installs a change listener, while initData loads the controller's current
 * voltage into the cell. Each accepted change is sent straight to the flight controller and
 * answered with a success or failure toast.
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

/**
 * @des 低电压参数编辑
 *
 */
class LowVoltageEditCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescEditCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post {
            setValue(0f)
            setCellTitle(R.string.app_low_battery_alert)
            setCellDesc(R.string.app_low_battery_hint)
            minValue = 10.0
            maxValue = 100.0
            enableQuickOption(false)
            // A new value is written only when it is not below the cached serious warning voltage
            // and lies within 10 to 100. Otherwise it is dropped without any feedback; for
            // example, with serious at 20.0, an entry of 18.5 sends nothing.
            setOnValueChangeListener(object : OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    val seriousBatteryWarningVoltage = HEQSDKManager.getInstance().flightController.flightData.settingParam.seriousBatteryWarningVoltage
                    if (seriousBatteryWarningVoltage> value){
                        return
                    }
                    if (value < 10.0F || value > 100.0F) {
                        return
                    }
                    setVoltage(value)
                }
            })
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getLowBatteryWarningVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            // Any reported value is shown, whether or not an error came with it.
            override fun onData(data: Float, error: HEQError?) {
                setValue(data)
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    /**
     * A null error in onError means success and picks which toast appears.
     */
    private fun setVoltage(amount: Float) {
        HEQSDKManager.getInstance().flightController.setLowBatteryWarningVoltage(amount,object :
            CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                if (error == null) {
                    Toast.makeText(context, context.getString(R.string.app_param_set_success), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.app_param_set_failed), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
