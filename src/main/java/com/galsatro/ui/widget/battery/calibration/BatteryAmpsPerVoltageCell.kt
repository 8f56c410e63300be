/*
 * Binds an editable numeric cell to the flight controller's battery amps-per-volt parameter. On
 * attach the cell caps input at 100 and routes each committed value to setVoltage, which writes it
 * through the battery manager and reports the outcome with a toast. initData reads the current
 * parameter back into the cell.
 */
package com.galsatro.ui.widget.battery.calibration

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.widget.core.DescEditCell

class BatteryAmpsPerVoltageCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescEditCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only an upper limit is set here. No lower bound is applied, so any value the cell
        // accepts up to 100, such as 36.5, goes straight to setVoltage.
        maxValue = 100.0
        setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(value: Float) {
                setVoltage(value)
            }
        })
        enableQuickOption(false)
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.batteryManager.getBatteryAmpsVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // The error argument is ignored, so whatever float arrives is shown as the current
                // value.
                this@BatteryAmpsPerVoltageCell.setValue(data)
            }

            // A failed read leaves the cell showing whatever it held before.
            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun setVoltage(voltage: Float) {
        HEQSDKManager.getInstance().flightController.batteryManager.setBatteryAmpsVoltage(voltage, object :
            CompletionCallback<HEQError> {
            // Success and failure both arrive here: a null error means the write was accepted,
            // anything else shows the failure toast.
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
