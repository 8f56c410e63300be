/*
 * Menu popup whose close and full-screen icons report clicks to the one Event listener given to
 * setEvent. While no listener is set, clicks do nothing.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.galsatro.uxsdk.R

class ThermalTemperatureMenuPopup(context: Context) : PopupWindow(context) {
    private val closeImage: ImageView
    private val fullScreenImage: ImageView
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }
    interface Event {
        fun onClose()
        fun onFullScreen()
    }

    init {
        contentView = View.inflate(context, R.layout.popup_thermal_temperature_menu, null)
        // Outside touches do not dismiss it, and the close icon only calls onClose, so dismissing
        // is left to the listener.
        isOutsideTouchable = false
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))
        closeImage = contentView.findViewById(R.id.close)
        closeImage.setOnClickListener { if (null != event) event!!.onClose() }
        fullScreenImage = contentView.findViewById(R.id.full_screen)
        fullScreenImage.setOnClickListener { if (null != event) event!!.onFullScreen() }
    }
}
