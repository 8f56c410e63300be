/*
 * Shows a centered confirmation dialog whose confirm and cancel buttons call an optional Event
 * listener and then dismiss the dialog.
 */
package com.galsatro.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.galsatro.R
import com.galsatro.uxsdk.utils.dp2px

class JoystickModeSwitchTipDialog(context: Context) : Dialog(context) {
    private var event: Event? = null
    /**
     * The listener is read at click time, so it may be set or replaced at any point before a
     * button is pressed. With null, both buttons only dismiss.
     */
    fun setEvent(event: Event?) { this.event = event }

    interface Event {
        fun onConfirm()
        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_joystick_mode_switch)
        val window = window
        val wlp = window?.attributes

        window?.setBackgroundDrawableResource(R.color.transparent)
        wlp?.gravity = Gravity.CENTER
        wlp?.width = dp2px(context, 318)
        wlp?.dimAmount = 0f

        window?.attributes = wlp

        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            event?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            event?.onCancel()
            dismiss()
        }
    }
}
