/*
 * Puts a RecyclerViewOptionView inside a popup window that closes when touched outside. Callers
 * pass the option list, the selected position and a selection listener straight through to that
 * view, which is looked up once during construction.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.RecyclerViewOptionView

class OpticalPopup(context: Context) : PopupWindow(context) {
    private lateinit var recyclerViewOptionView: RecyclerViewOptionView

    init {
        // Inflated without a parent, so layout attributes on the layout's root element are
        // ignored.
        val contentView = View.inflate(context,R.layout.popup_optical_settings,null)
        this.contentView = contentView
        isOutsideTouchable = true
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))
        recyclerViewOptionView = contentView.findViewById(R.id.options)
    }

    fun setListener(onItemSelectListener: RecyclerViewOptionView.OnItemSelectListener){
        recyclerViewOptionView.onItemSelectListener = onItemSelectListener
    }

    fun setOptions(options: List<String>){
        recyclerViewOptionView.setOptions(options)
    }

    fun setPosition(position: Int){
        recyclerViewOptionView.setSelectPosition(position)
    }
}
