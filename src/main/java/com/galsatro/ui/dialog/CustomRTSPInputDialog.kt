/*
 * Edits a custom RTSP URL in a centred, undimmed dialog. The field is prefilled from the MMKV key
 * CUSTOM_RTSP_URL; commit hands the text to Event.onSave and cancel calls Event.onCancel, and each
 * then dismisses. The dialog itself does not store the edited text.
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
import com.calvafen.base.mmkv.MMKVClient

class CustomRTSPInputDialog(context: Context, private val event: Event) : Dialog(context) {

    private lateinit var rtspEdit:EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_rtsp_input)
        val window = window
        val lp = window?.attributes
        // The window gets a transparent background, is centred, is 318 dp wide, and does not dim
        // what lies behind it.
        window?.setBackgroundDrawableResource(R.color.transparent)
        lp?.gravity = Gravity.CENTER
        lp?.width = dp2px(context, 318)
        lp?.dimAmount = 0f
        window?.attributes = lp
        rtspEdit = findViewById(R.id.rtsp_input)
        val commit = findViewById<TextView>(R.id.btn_commit)
        val url = MMKVClient.decodeString("CUSTOM_RTSP_URL")
        rtspEdit.setText(url)
        commit.setOnClickListener {
            // The text is passed as typed, with no trimming or checks, and an empty field gives an
            // empty string.
            event.onSave(rtspEdit.text.toString())
            dismiss()
        }
        val cancel = findViewById<TextView>(R.id.btn_cancel)
        cancel.setOnClickListener {
            event.onCancel()
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

    /**
     * This is the listener supplied by the caller, and exactly one of its methods runs per button
     * press before the dialog closes.
     */
    interface Event {
        fun onSave(rtsp:String)

        fun onCancel()
    }
}
