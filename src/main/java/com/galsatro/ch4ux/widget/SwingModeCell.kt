/*
 * A spinner cell that, each time it is attached to a window, sets its summary to the scan-mode
 * string and fills its choices from the scan_mode_array resource, keeping no state of its own.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet

import com.galsatro.ch4ux.R
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class SwingModeCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attrs, defStyleAttrs) {

    /**
     * Runs on every attach, so the summary and entries are reloaded whenever the view re-enters a
     * window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //Default values
        val summary = context.getString(R.string.app_scan_mode)
        setSummaryText(summary)
        val items = context.resources.getStringArray(R.array.scan_mode_array)
        setEntries(items.toMutableList())
    }

    override fun initData() {}

    private fun setNumberOfBatteryCells(cells: Int) {}
}
