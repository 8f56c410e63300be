/*
 * A skin-aware text view whose three-argument constructor also creates a background helper and
 * loads background attributes from the given attribute set and style.
 */
package com.galsatro.uxsdk.view

import android.content.Context
import android.util.AttributeSet
import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatTextView

class StrokeInnerTextView : SkinCompatTextView {
    /**
     * Stays null unless the three-argument constructor ran.
     */
    private var mBackgroundHelper: SkinCompatBackgroundHelper? = null
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mBackgroundHelper = SkinCompatBackgroundHelper(this)
        mBackgroundHelper!!.loadFromAttributes(attrs, defStyleAttr)
    }
}
