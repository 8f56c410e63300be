/*
 * Dialog that only shows the app_popup_live layout and has no behaviour of its own.
 */
package com.galsatro.ui.dialog

import android.app.Dialog
import android.content.Context
import com.galsatro.R

class DialogLiveManager(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.app_popup_live)

    }
}
