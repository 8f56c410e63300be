/*
 * A switch cell with no behavior beyond SwitcherCell; @JvmOverloads generates the one-, two- and
 * three-argument view constructors that layout inflation calls.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet

import com.galsatro.uxsdk.widget.core.SwitcherCell

class SwingSwitchCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : SwitcherCell(context, attrs, defStyleAttrs) {
}
