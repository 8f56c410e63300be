/*
 * Shows the battery serial number as a DescTextCell. The title is set from a string resource on
 * attach, and initData fills the value from the BatteryManager callback.
 */
package com.galsatro.uxsdk.widget.battery

import android.content.Context
import android.util.AttributeSet

import com.galsatro.drone.battery.BatteryManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescTextCell

class BatterySerialNumberCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescTextCell(context, attr, defStyleAttrs) {


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setCellTitle(context.getString(R.string.uxsdk_battery_serial_number))
    }

    /**
     * The value is written only when onData arrives. onError leaves whatever the cell already
     * shows.
     */
    override fun initData() {
        BatteryManager.getInstance().getSerialNumber(object : CompletionResultCallback<String, HEQError?> {
            override fun onData(data: String, error: HEQError?) {
                setValue(data)
            }

            override fun onError(error: HEQError?) {
            }
        })
    }
}
