package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.util.AttributeSet
import com.galsatro.uxsdk.R

/**
 * SwitcherCell in one compact line (title and switch, no description), used inside popups.
 */
class SimpleSwitcherCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SwitcherCell(context, attrs, defStyleAttr, R.layout.uxsdk_switcher_simple_layout)
