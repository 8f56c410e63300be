/*
 * Shows the HD signal layout as a popup that closes on an outside touch, with the transparent
 * background loaded through Context.getDrawable.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.galsatro.uxsdk.R

class HDSignalPopup(context: Context) : PopupWindow(context) {
    init {
        contentView = View.inflate(context, R.layout.popup_hd_signal, null)
        isOutsideTouchable = true
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))
    }
}
