/*
 * A spinner cell that, on each attach, sets its summary text to 录制时长, lists durations of one,
 * three and five minutes, and registers itself as the listener for its own selections.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class RecordDurationCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        summaryText = "录制时长"
        entries = mutableListOf("1分钟", "3分钟", "5分钟")
        addOnItemSelectedListener(this)
    }

    override fun initData() {

    }

    private fun setNumberOfBatteryCells(cells: Int) {

    }

    override fun onItemSelected(position: Int) {

    }
}
