/*
 * A spinner cell offering sampling intervals of 5, 10 and 100 ms, set on each attach. It registers
 * itself as its own selection listener and sets no summary text.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class SamplingFrequencyCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        entries = mutableListOf("5ms", "10ms", "100ms")
        addOnItemSelectedListener(this)
    }

    override fun initData() {

    }

    override fun onItemSelected(position: Int) {

    }
}
