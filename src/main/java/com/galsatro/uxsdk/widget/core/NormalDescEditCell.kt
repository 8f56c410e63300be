/*
 * Subclass of DescEditCell whose attach hook only defers to the parent and whose initData override
 * does nothing.
 */
package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.util.AttributeSet

class NormalDescEditCell @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0) :
    DescEditCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun initData() {

    }


}
