/*
 * Shows radio-link quality for the remote controller in a popup: four RSSI readings (local and
 * peer, A and B) and an overall signal level drawn in a matching color. The five text views are
 * bound once in init, and each setData call refills them all from one LinkInfo. For the two
 * weakest levels, setData also posts a shared weak-signal warning to MessageHandler, so it is
 * posted again on every call while the signal stays weak.
 */
package com.galsatro.uxsdk.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.galsatro.drone.rc.LinkInfo
import com.galsatro.drone.rc.enums.SignalLevel
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.MessageHandler
import com.galsatro.uxsdk.message.SystemStatusMessage

class RCSignalPopup(val context: Context) : PopupWindow(context) {
    private lateinit var signalLevel: TextView
    private lateinit var localRSSIA: TextView
    private lateinit var localRSSIB: TextView
    private lateinit var peerRSSIA: TextView
    private lateinit var peerRSSIB: TextView

    /**
     * Built on first use and reused, so every weak-signal post sends the same message object.
     */
    private val signalWeakStatus by lazy {
        SystemStatusMessage(
            SystemStatusLevel.LEVEL_WARNING,
            context.getString(R.string.app_signal_weak)
        )
    }

    init {
        val contentView = View.inflate(context,R.layout.popup_rc_signal,null)
        this.contentView = contentView
        isOutsideTouchable = true
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))
        signalLevel = contentView.findViewById(R.id.signal_level)
        localRSSIA = contentView.findViewById(R.id.local_rssi_a)
        localRSSIB = contentView.findViewById(R.id.local_rssi_b)
        peerRSSIA = contentView.findViewById(R.id.peer_rssi_a)
        peerRSSIB = contentView.findViewById(R.id.peer_rssi_b)
    }

    @SuppressLint("SetTextI18n")
    fun setData(linkInfo: LinkInfo) {
        // The same format string serves local and peer values; only the target view tells the two
        // sides apart.
        localRSSIA.text = String.format(context.getString(R.string.uxsdk_rssi_a),linkInfo.localRssiA)
        localRSSIB.text = String.format(context.getString(R.string.uxsdk_rssi_b),linkInfo.localRssiB)
        peerRSSIA.text = String.format(context.getString(R.string.uxsdk_rssi_a),linkInfo.peerRssiA)
        peerRSSIB.text = String.format(context.getString(R.string.uxsdk_rssi_b),linkInfo.peerRssiB)
        // Levels 5 and 4 are green, 3 and 2 use the warning color, and 1 and no signal use the
        // error color. For example, LEVEL_2 sets the warning color, posts the warning and yields
        // the level-2 string.
        val level:String = when(linkInfo.signalLevel) {
            SignalLevel.NO_SIGNAL -> {
                signalLevel.setTextColor(context.getColor(R.color.color_error))
                context.getString(R.string.uxsdk_signal_level_no)
            }
            SignalLevel.LEVEL_5 -> {
                signalLevel.setTextColor(context.getColor(R.color.color_success))
                context.getString(R.string.uxsdk_signal_level_5)
            }
            SignalLevel.LEVEL_4 -> {
                signalLevel.setTextColor(context.getColor(R.color.color_success))
                context.getString(R.string.uxsdk_signal_level_4)
            }
            SignalLevel.LEVEL_3 -> {
                signalLevel.setTextColor(context.getColor(R.color.color_warn))
                context.getString(R.string.uxsdk_signal_level_3)
            }
            SignalLevel.LEVEL_2 -> {
                signalLevel.setTextColor(context.getColor(R.color.color_warn))
                MessageHandler.post(signalWeakStatus)
                context.getString(R.string.uxsdk_signal_level_2)
            }
            SignalLevel.LEVEL_1 -> {
                signalLevel.setTextColor(context.getColor(R.color.color_error))
                MessageHandler.post(signalWeakStatus)
                context.getString(R.string.uxsdk_signal_level_1)
            }
            else -> {
                "N/A"
            }
        }
        // Any other value leaves the previous text color as it was and shows the plain N/A text
        // inside the level format.
        signalLevel.text = String.format(context.getString(R.string.uxsdk_signal_level),level)
    }
}
