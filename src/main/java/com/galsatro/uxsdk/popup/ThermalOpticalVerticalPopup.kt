/*
 * Popup around a view supplied by the caller. It dismisses on outside touches or a click on the
 * close row, and setPosition hands values to the seek-bar cell found under the options id.
 */
package com.galsatro.uxsdk.popup

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.optics.WidgetVerticalSeekBarCell

class ThermalOpticalVerticalPopup(contentView: View, width: Int, height: Int) : PopupWindow(contentView, width, height) {
    var minProgress = 0
    private var maxProgress = 100
    var seekBarCell: WidgetVerticalSeekBarCell
    fun setPosition(position: Int) {
        seekBarCell.setCellProgress(position)
    }

    init {
        isOutsideTouchable = true
        setBackgroundDrawable(contentView.context.getDrawable(R.drawable.app_bg_popup_4e4e4e))
        // The content view must contain this cell, because the non-null property cannot hold a
        // missing one.
        seekBarCell = contentView.findViewById(R.id.options)
        val close = contentView.findViewById<LinearLayout>(R.id.close)
        close.setOnClickListener { dismiss() }
    }
}
