/*
 * Vertical seek bar cell that adds nothing to DescVerticalSeekBarCell: its attach hook only calls
 * super, and its initData override is empty.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet

import com.galsatro.uxsdk.widget.core.DescVerticalSeekBarCell

class WidgetVerticalSeekBarCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescVerticalSeekBarCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun initData() {


    }
}
