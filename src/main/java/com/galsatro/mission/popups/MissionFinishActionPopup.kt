/*
 * Lets the user pick the mission-finished action, go home or auto land, in a popup and reports the
 * choice to an optional Event listener. It inflates the same layout as
 * MissionLossControlActionView but binds only the return-home and land entries. A tap first
 * recolours the entries and then notifies the listener, so the highlight changes even when no
 * listener is set.
 */
package com.galsatro.mission.popups

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.mission.R

class MissionFinishActionPopup(context: Context): PopupWindow(context){
    interface Event{
       fun onActionChange(finishedAction: WaypointMissionFinishedAction)
    }
   var event: Event? = null

    /**
     * Parsed once per popup from a hex colour string and used for the highlighted entry.
     */
    private var primaryColor: Int =  Color.parseColor("#25AFA6")
    private var returnHome: TextView
    private var  land: TextView

    init {
        this.contentView = View.inflate(context, R.layout.popup_mission_loss_control_action, null)
        this.isOutsideTouchable = true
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
     * Resets both entries to white before highlighting one, so only the current action is
     * coloured. Any other action leaves both white. Callers can use it to show an action that was
     * set elsewhere.
     */
    fun updateActionUI(waypointMissionFinishedAction: WaypointMissionFinishedAction){
        land.setTextColor(Color.WHITE)
        returnHome.setTextColor(Color.WHITE)
        when(waypointMissionFinishedAction){
            WaypointMissionFinishedAction.AUTO_LAND -> {
                land.setTextColor(primaryColor)
            }
            WaypointMissionFinishedAction.GO_HOME ->{
                returnHome.setTextColor(primaryColor)
            }
            else -> {}
        }
    }
    private fun setMissionFinishAction(action: WaypointMissionFinishedAction){
        updateActionUI(action)
        this.event?.onActionChange(action)
    }
}
