/*
 * Spinner cell that picks the payload's data recording mode. The chosen position is mapped to a
 * DataRecordMode and sent through the CH4Payload singleton.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.payload.ch4.CH4Payload
import com.galsatro.drone.payload.ch4.enums.DataRecordMode
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class DataRecordModeCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0,
) :
    DescSpinnerCell(
        context,
        attr,
        defStyleAttrs
    ), DescSpinnerCell.OnItemSelectedListener {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        summaryText = "数据记录模式"
        // The order of these labels matters: onItemSelected maps positions 0, 1 and 2 to
        // POWER_AFTER, TAKE_OFF_AFTER and SHOOT_AFTER, so reordering the labels changes which mode
        // is sent.
        entries = mutableListOf("上电记录", "起飞记录", "拍照记录")
        addOnItemSelectedListener(this)
    }

    /**
     * Returns nothing; the outcome comes back through the CompletionResultCallback passed to the
     * payload.
     */
    private fun setDataRecordMode(dataRecordMode: DataRecordMode) {
        CH4Payload.getInstance()
            .setDataRecordMode(dataRecordMode, object : CompletionResultCallback<Int, HEQError> {
                override fun onData(data: Int, error: HEQError?) {

                }

                override fun onError(error: HEQError?) {

                }

            })
    }

    override fun onItemSelected(position: Int) {
        // A position outside 0 to 2 matches no branch, so no mode is sent.
        when (position) {
            0 -> {
                setDataRecordMode(DataRecordMode.POWER_AFTER)
            }

            1 -> {
                setDataRecordMode(DataRecordMode.TAKE_OFF_AFTER)
            }

            2 -> {
                setDataRecordMode(DataRecordMode.SHOOT_AFTER)
            }
        }
    }

    override fun initData() {

    }
}
