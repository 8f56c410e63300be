/*
 * Spinner cell whose choices come from the anti_false_level_array string resource, with the cell
 * registered as its own selection listener.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.ch4ux.R
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class AnitFalseModeCell @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : DescSpinnerCell(context, attributeSet, defStyleAttrs),
    DescSpinnerCell.OnItemSelectedListener {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The entries are read again from resources at each attach, so they follow the current
        // configuration.
        val  entries=context.resources.getStringArray(R.array.anti_false_level_array)
        setEntries(entries.toMutableList())
        addOnItemSelectedListener(this)

    }

    override fun onItemSelected(position: Int) {

    }

    override fun initData() {

    }
}
