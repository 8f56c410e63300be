/*
 * Collects a single line of text in a centred, undimmed dialog that does not close on outside
 * taps. Commit hides the keyboard, passes the text to Event.onSave and dismisses, while cancel
 * hides the keyboard, calls Event.onCancel and dismisses. setSN fills the field and needs onCreate
 * to have run first.
 */
package com.galsatro.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.galsatro.R
import com.galsatro.uxsdk.utils.dp2px
import com.lxj.xpopup.util.KeyboardUtils

class FCSNInputDialog(context: Context, private val event: Event) : Dialog(context) {

    private lateinit var snInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fc_sn_input)
        val window = window
        val lp = window?.attributes
        window?.setBackgroundDrawableResource(R.color.transparent)
        // Tapping outside does not close it, so an outside tap cannot skip both Event callbacks.
        setCanceledOnTouchOutside(false)
        lp?.gravity = Gravity.CENTER
        lp?.width = dp2px(context, 318)
        lp?.dimAmount = 0f
        window?.attributes = lp
        snInput = findViewById(R.id.sn_input)
        val commit = findViewById<TextView>(R.id.btn_commit)
        commit.setOnClickListener {

            // The keyboard is hidden while the field is still attached, before dismissal removes
            // the window.
            KeyboardUtils.hideSoftInput(snInput)
            event.onSave(snInput.text.toString())
            dismiss()
        }
        val cancel = findViewById<TextView>(R.id.btn_cancel)
        cancel.setOnClickListener {
            KeyboardUtils.hideSoftInput(snInput)
            event.onCancel()
            dismiss()
        }
    }

    /**
     * snInput is assigned in onCreate, so calling this before the dialog is created throws
     * UninitializedPropertyAccessException; call it after show().
     */
    fun setSN(sn:String){
        snInput.setText(sn)
    }

    override fun show() {
        super.show()
    }

    interface Event {
        fun onSave(fcSN: String)

        fun onCancel()
    }
}
