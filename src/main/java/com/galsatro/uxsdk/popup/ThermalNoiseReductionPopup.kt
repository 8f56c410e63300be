/*
 * Wraps a given content view as a popup with a seek bar cell and an enable switch cell, both
 * exposed for callers to wire up. The view must carry the options, enable and close ids, since all
 * three lookups happen once in init.
 */
package com.galsatro.uxsdk.popup

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.SwitcherCell
import com.galsatro.uxsdk.widget.optics.WidgetSeekBarCell

class ThermalNoiseReductionPopup(contentView: View, width : Int, height : Int) : PopupWindow(contentView, width, height) {


    lateinit var seekBarCell: WidgetSeekBarCell
    lateinit var switcherCell : SwitcherCell
    init {
        isOutsideTouchable = true
        setBackgroundDrawable(contentView.context.getDrawable(R.drawable.app_bg_popup_4e4e4e))
        seekBarCell = contentView.findViewById(R.id.options)
        switcherCell = contentView.findViewById(R.id.enable)
        contentView.findViewById<LinearLayout>(R.id.close).setOnClickListener { dismiss() }
    }

    fun setPosition(position: Int){
        seekBarCell.setCellProgress(position)
    }

}
