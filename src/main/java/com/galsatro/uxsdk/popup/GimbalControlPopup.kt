/*
 * Shows the gimbal control layout as a popup that closes on an outside touch and uses the shared
 * transparent background; it holds no state or logic of its own.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.galsatro.uxsdk.R

class GimbalControlPopup(context: Context) : PopupWindow(context) {
    init {
        contentView = View.inflate(context, R.layout.popup_gimbal_control, null)
        isOutsideTouchable = true
        setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.app_bg_tran
            )
        )
    }
}
