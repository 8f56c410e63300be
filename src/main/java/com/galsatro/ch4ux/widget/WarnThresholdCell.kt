/*
 * An editable number cell that sends the alarm threshold to the CH4 payload. On attach it caps
 * input at 1000 and starts at 0, then forwards each accepted edit to CH4Payload as a whole number.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.payload.ch4.CH4Payload
import com.galsatro.uxsdk.widget.core.DescEditCell

class WarnThresholdCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : DescEditCell(context, attrs, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        maxValue = 1000.0
        setValue(0.0f)

        setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // Values outside 0..maxValue are dropped without being sent, so 1200 or -5 never
                // reach the payload.
                if (value < 0.0f || value > maxValue) {
                    return
                }

                setThreshold(value)
            }
        })

        enableQuickOption(false)
    }

    override fun initData() {}

    private fun setThreshold(threshold: Float) {
        // toInt truncates toward zero, so an entry of 12.9 is sent as 12; the callback ignores
        // both the returned data and any error.
        CH4Payload.getInstance().setAlarmThreshold(threshold.toInt(), object : CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {}
            override fun onError(error: HEQError?) {}
        })
    }
}
