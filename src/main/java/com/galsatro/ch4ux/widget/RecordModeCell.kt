/*
 * A spinner cell for the payload's record mode. On attach it takes its summary and options from
 * resources and listens to its own selections; each selection is then sent to the CH4 payload.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.ch4ux.R
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.payload.ch4.CH4Payload
import com.galsatro.drone.payload.ch4.enums.RecordMode
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class RecordModeCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        summaryText = context.getString(R.string.app_record_mode)
        // The position-to-mode mapping in onItemSelected depends on this array's order.
        entries = context.resources.getStringArray(R.array.record_mode_array).toMutableList()
        addOnItemSelectedListener(this)
    }

    override fun initData() {

    }

    private fun setNumberOfBatteryCells(cells: Int) {

    }

    /** The payload takes two record modes (0 and 1), in the order of `record_mode_array`. */
    override fun onItemSelected(position: Int) {
        // Position 0 maps to MANUAL and any other position to AUTO. Both callback methods are
        // empty, so neither the result nor an error is acted on here.
        CH4Payload.getInstance().setRecordMode(if (position == 0) RecordMode.MANUAL else RecordMode.AUTO, object : CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {}
            override fun onError(error: HEQError?) {}
        })
    }
}
