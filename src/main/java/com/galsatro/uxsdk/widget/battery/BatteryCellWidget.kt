/*
 * Pairs a BatteryCellView with a voltage label. Both come from a layout that is inflated and added
 * each time the widget is attached to a window.
 */
package com.galsatro.uxsdk.widget.battery

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.galsatro.uxsdk.R

class BatteryCellWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var cellView: BatteryCellView? = null
    private var voltageValue: TextView? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val view = inflate(context, R.layout.widget_battery_cell, null)
        cellView = view.findViewById(R.id.cell_view)
        voltageValue = view.findViewById(R.id.voltage)
        addView(view)
    }

    fun setVoltage(voltage: Int, remaining: Int) {
        // Input is in thousandths of a volt, so 3850 shows as "3.85V". Before the first attach
        // both views are null and the call does nothing.
        voltageValue?.text = "%.2fV".format(voltage * 1f / 1000)
        cellView?.setVoltage(remaining)
    }
}
