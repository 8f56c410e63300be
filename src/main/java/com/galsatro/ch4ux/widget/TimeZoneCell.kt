/*
 * A spinner cell that, on attach, shows the time-zone summary, loads its choices from the
 * ch4_time_zone_array resource and registers itself as its own item-selected listener.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet

import com.galsatro.ch4ux.R
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class TimeZoneCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attrs, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val summary: String = context.getString(R.string.app_time_zone_set)
        setSummaryText(summary)
        val items: Array<String> = context.resources.getStringArray(R.array.ch4_time_zone_array)
        setEntries(items.toMutableList())
        // The cell listens to its own spinner, so a chosen entry arrives at onItemSelected below
        // as a zero-based position.
        addOnItemSelectedListener(this)
    }

    override fun initData() {}

    private fun setNumberOfBatteryCells(cells: Int) {}

    override fun onItemSelected(position: Int) {
    }
}
