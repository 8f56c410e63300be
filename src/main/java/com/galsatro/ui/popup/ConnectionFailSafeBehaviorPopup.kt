/*
 * Shows a two-option popup for choosing a GeofenceLimitBehavior, either GO_HOME or WARNING, and
 * reports the pick to a listener. The constructor inflates the layout and reads the current value
 * from the flight controller once. It then highlights the matching option and wires each option to
 * call Event.onActionChange with its value and dismiss. Applying the choice is up to whoever set
 * the Event.
 */
package com.galsatro.ui.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior

class ConnectionFailSafeBehaviorPopup : PopupWindow {

    interface Event {
        fun onActionChange(behavior: GeofenceLimitBehavior)
    }

    private lateinit var actionRTL: TextView
    private lateinit var actionWarning: TextView
    /**
     * Optional listener; when it is null, a tap only dismisses the popup.
     */
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    constructor(context: Context) : super(context) {
        contentView = View.inflate(context, R.layout.app_popup_connection_fail_safe_behavior, null)
        isOutsideTouchable = true
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))

        this.actionRTL = contentView.findViewById(R.id.action_rtl)
        this.actionWarning = contentView.findViewById(R.id.action_warning)

        // Read once at construction, so the highlight shows the setting at that moment. GO_HOME
        // highlights the RTL option, and any other value, WARNING included, highlights the warning
        // option.
        val action = HEQSDKManager.getInstance().flightController.flightData.settingParam.gfAction
        if (action == GeofenceLimitBehavior.GO_HOME) {
            this.actionRTL.setTextColor(context.getColor(R.color.color_success))
        } else {
            this.actionWarning.setTextColor(context.getColor(R.color.color_success))
        }

        this.actionRTL.setOnClickListener {
            event?.onActionChange(GeofenceLimitBehavior.GO_HOME)
            dismiss()
        }
        this.actionWarning.setOnClickListener {
            event?.onActionChange(GeofenceLimitBehavior.WARNING)
            dismiss()
        }
    }

}
