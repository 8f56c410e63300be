/*
 * Shows a centered dialog for choosing between a Mavlink and a TCP protocol channel, stored in
 * MMKV under G640T_PROTOCOL_CHANNEL. When the dialog is created, it reads the stored value to
 * preset the radio buttons. Commit writes the choice back, calls the Event's onSave and dismisses.
 * Cancel dismisses and calls onCancel without writing anything.
 */
package com.galsatro.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.RadioButton
import android.widget.TextView
import com.galsatro.R
import com.galsatro.uxsdk.utils.dp2px
import com.calvafen.base.mmkv.MMKVClient

class G640TProtocolChannelDialog(context: Context, private val event: Event) : Dialog(context) {

    interface Event {
        fun onSave()

        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_g640t_protocol_channel)
        val window = window
        val wlp = window?.attributes

        window?.setBackgroundDrawableResource(R.color.transparent)
        wlp?.gravity = Gravity.CENTER
        wlp?.width = dp2px(context, 318)
        wlp?.dimAmount = 0f

        window?.attributes = wlp
        var button = findViewById<TextView>(R.id.btn_commit)
        var mavlink = findViewById<RadioButton>(R.id.mode_mavlink)
        var tcp = findViewById<RadioButton>(R.id.mode_tcp)
        // A missing or null value falls back to Mavlink, and any stored string other than Mavlink
        // checks the TCP button, not just the string TCP.
        var protocolChannel = MMKVClient.decodeString("G640T_PROTOCOL_CHANNEL", "Mavlink") ?: "Mavlink"
        if (protocolChannel=="Mavlink") mavlink.isChecked =true else tcp.isChecked =true
        button.setOnClickListener {
            // The value is written before onSave runs, so a listener that reads the key sees the
            // new choice.
            if (mavlink.isChecked){
                MMKVClient.encode("G640T_PROTOCOL_CHANNEL","Mavlink")
            }else {
                MMKVClient.encode("G640T_PROTOCOL_CHANNEL","TCP")
            }
            event.onSave()
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            this.dismiss()
            event.onCancel()
        }
    }

    override fun show() {
        super.show()
    }
}
