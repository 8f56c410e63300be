/*
 * Binds an editable numeric cell to the flight controller's battery full-voltage parameter. On
 * attach the cell caps input at 20 and sends each committed value to setVoltage, which writes it
 * through the battery manager and shows a success or failure toast. initData fetches the stored
 * value and puts it into the cell.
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

class BatteryFullVoltageCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescEditCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only an upper limit is set here, so any accepted value up to 20, such as 16.8, is
        // forwarded unchanged.
        maxValue = 20.0
        setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(value: Float) {
                setVoltage(value)
            }
        })
        enableQuickOption(false)
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.batteryManager.getBatteryFullVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // The error argument is ignored; the reported float becomes the cell's value as
                // is.
                this@BatteryFullVoltageCell.setValue(data)
            }

            // A failed read leaves the cell's previous value showing.
            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun setVoltage(voltage: Float) {
        HEQSDKManager.getInstance().flightController.batteryManager.setBatteryFullVoltage(voltage, object :
            CompletionCallback<HEQError> {
            // Both outcomes come through this method: a null error means success, anything else
            // shows the failure toast.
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
