/*
 * Same popup shape with a vertical seek bar and a simpler switch; the cells are bound in init, and
 * the popup closes on an outside touch or through the close button.
 */
package com.galsatro.uxsdk.popup

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.SimpleSwitcherCell
import com.galsatro.uxsdk.widget.optics.WidgetVerticalSeekBarCell

class ThermalNoiseReductionVerticalPopup(contentView: View, width : Int, height : Int) : PopupWindow(contentView, width, height) {


    /**
     * Renames the property getters on the JVM so they don't clash with the explicit getSeekBarCell
     * and getSwitcherCell functions below, which would otherwise have the same JVM signatures.
     */
    @get:JvmName("seekBarCell")
    lateinit var seekBarCell: WidgetVerticalSeekBarCell
    @get:JvmName("switcherCell")
    lateinit var switcherCell : SimpleSwitcherCell

    fun getSeekBarCell() = seekBarCell

    fun getSwitcherCell() = switcherCell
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
