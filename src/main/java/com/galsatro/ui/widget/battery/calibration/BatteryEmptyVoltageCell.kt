/*
 * Binds an editable numeric cell to the flight controller's battery empty-voltage parameter. The
 * cell itself allows input up to 20, but the change listener forwards values only from 3 to 5
 * inclusive. So 3.3 reaches setVoltage, while 2.9 or 5.1 is dropped with no write and no toast.
 * Writes are reported by a success or failure toast, and initData loads the stored value into the
 * cell.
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

class BatteryEmptyVoltageCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescEditCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This cap is wider than the range the listener forwards, so values above 5 can be typed
        // but are never sent.
        maxValue = 20.0
        setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // Only values between 3 and 5 are sent to the flight controller
                if(value < 3.0f || value > 5.0f) return
                setVoltage(value)
            }
        })
        enableQuickOption(false)
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.batteryManager.getBatteryEmptyVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // Any error passed alongside the data is ignored, and the value is shown as
                // reported, with no range check on this path.
                this@BatteryEmptyVoltageCell.setValue(data)
            }

            // A failed read leaves the cell's previous value in place.
            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun setVoltage(voltage: Float) {
        HEQSDKManager.getInstance().flightController.batteryManager.setBatteryEmptyVoltage(voltage, object :
            CompletionCallback<HEQError> {
            // A null error marks a successful write. Any other error shows the failure toast.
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
