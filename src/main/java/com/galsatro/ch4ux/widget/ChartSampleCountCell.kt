/*
 * Numeric edit cell for the chart sample count. It shows the value stored in MMKV, and each
 * accepted edit is posted on the default EventBus as a ChartSampleCountEvent and written back
 * under the same key.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.ch4ux.CH4KeyMap
import com.galsatro.ch4ux.events.ChartSampleCountEvent
import com.galsatro.uxsdk.widget.core.DescEditCell
import com.calvafen.base.mmkv.MMKVClient
import org.greenrobot.eventbus.EventBus

class ChartSampleCountCell @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) :
    DescEditCell(context, attributeSet, defStyleAttrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        maxValue = 200.0
        // Falls back to 100 when nothing has been stored yet.
        setValue(MMKVClient.decodeInt(CH4KeyMap.sampleCount, 100).toFloat())
        setOnValueChangeListener(object : DescEditCell.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                if (value < 0||value > maxValue)
                    return
                // Fractions are truncated, so 150.9 is posted and stored as 150.
                val v = value.toInt()
                EventBus.getDefault().post(ChartSampleCountEvent(v))
                MMKVClient.encode(CH4KeyMap.sampleCount, v)
            }

        })
        enableQuickOption(false)
    }

    override fun initData() {

    }
}
