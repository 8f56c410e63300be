/*
 * Numeric edit cell that starts at 0 and accepts values up to 1000, passing accepted values to
 * setThreshold, with the quick option turned off.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.uxsdk.widget.core.DescEditCell

class BackgroundAirCell @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : DescEditCell(context, attributeSet, defStyleAttrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        maxValue = 1000.0
        setValue(0f)
        setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // Input out of range, such as -5 or 1200, returns early and never reaches
                // setThreshold; 0 and 1000 themselves pass.
                if (value < 0 || value > maxValue)
                    return
                setThreshold(value)
            }

        })
        enableQuickOption(false)
    }

    private fun setThreshold(threshold: Float) {

    }

    override fun initData() {

    }
}
