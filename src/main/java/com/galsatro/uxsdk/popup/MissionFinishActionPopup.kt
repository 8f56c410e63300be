/*
 * Lets the user choose whether a waypoint mission ends by going home or by auto-landing. A click
 * highlights the chosen option and reports it through the optional event; when no event is set,
 * the click only recolors. updateActionUI can also be called from outside to show a value chosen
 * elsewhere. It reuses the loss-control layout but wires only the return-home and land views, and
 * it sets no background drawable.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.uxsdk.R

class MissionFinishActionPopup(context: Context) : PopupWindow(context) {
    private val returnHome: TextView
    private val land: TextView
    private var primaryColor: Int = Color.parseColor("#25AFA6")
    var event: Event? = null

    init {
        contentView = View.inflate(context, R.layout.popup_mission_loss_control_action, null)
        isOutsideTouchable = true
        returnHome = contentView.findViewById(R.id.return_home)
        land = contentView.findViewById(R.id.land)
        returnHome.setOnClickListener {
            setMissionFinishAction(WaypointMissionFinishedAction.GO_HOME)
        }
        land.setOnClickListener {
            setMissionFinishAction(WaypointMissionFinishedAction.AUTO_LAND)
        }
    }
    /**
     * Both options are reset to white first, so only the matching one is highlighted, and any
     * other action leaves both white.
     */
    fun updateActionUI(waypointMissionFinishedAction: WaypointMissionFinishedAction) {
        land.setTextColor(Color.WHITE)
        returnHome.setTextColor(Color.WHITE)
        when (waypointMissionFinishedAction) {
            WaypointMissionFinishedAction.GO_HOME -> returnHome.setTextColor(
                primaryColor
            )
            WaypointMissionFinishedAction.AUTO_LAND -> land.setTextColor(primaryColor)
            else -> {}
        }
    }

    private fun setMissionFinishAction(action: WaypointMissionFinishedAction) {
        updateActionUI(action)
        event?.onActionChange(action)
    }
    interface Event{
        fun onActionChange(finishedAction:WaypointMissionFinishedAction)
    }
}
