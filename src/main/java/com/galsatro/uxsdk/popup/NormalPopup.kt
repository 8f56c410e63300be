/*
 * Wraps a given view as popup content that closes on an outside touch and uses the transparent
 * background.
 */
package com.galsatro.uxsdk.popup

import android.view.View
import android.widget.PopupWindow
import com.galsatro.uxsdk.R

class NormalPopup(view: View) : PopupWindow(view) {
    init {
        isOutsideTouchable = true
        setBackgroundDrawable(view.context.getDrawable(R.drawable.app_bg_tran))
    }
}
