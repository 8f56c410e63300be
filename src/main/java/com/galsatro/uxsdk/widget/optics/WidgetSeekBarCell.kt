/*
 * Subclasses DescSeekBarCell, overriding its initData hook with an empty body and adding nothing
 * on attach beyond the base behaviour.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class WidgetSeekBarCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DescSeekBarCell(context, attrs, defStyleAttr) {

    override fun initData() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


}
