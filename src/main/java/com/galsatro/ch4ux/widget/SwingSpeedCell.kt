/*
 * A seek-bar cell that, on attach, limits progress to 1..90 and sets its title by formatting the
 * scan-speed string with the progress current at that moment.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet

import com.galsatro.ch4ux.R
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class SwingSpeedCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attrs, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //Default values
        setCellMinProgress(1)
        setCellMaxProgress(90)

        val scanSpeedFormat: String = context.getString(R.string.app_scan_speed)
        // Formatted once here, so the title shows the progress read at attach time; for example, a
        // format with one %d and progress 30 gives a title containing 30.
        val scanSpeedSummary = String.format(scanSpeedFormat, cellProgress)
        setCellTitle(scanSpeedSummary)
    }

    override fun initData() {}
}
