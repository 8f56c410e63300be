/*
 * Lets the user choose what the flight controller does when the data link is lost during a
 * mission: return, land, terminate or disable. On creation it highlights the action currently
 * stored in the flight data settings. A click highlights the new choice at once and sends it to
 * the flight controller. On a reported error, the display is redrawn from the stored setting so it
 * falls back to the controller's value.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.galsatro.uxsdk.R

class MissionLossControlActionPopup(context: Context) : PopupWindow(context) {
    private val returnHome: TextView
    private val land: TextView
    private val terminate: TextView
    private val continueMission: TextView
    private var primaryColor: Int = Color.parseColor("#25AFA6")

    init {
        contentView = View.inflate(context, R.layout.popup_mission_loss_control_action, null)
        isOutsideTouchable = true
        returnHome = contentView.findViewById(R.id.return_home)
        land = contentView.findViewById(R.id.land)
        terminate = contentView.findViewById(R.id.terminate)
        continueMission = contentView.findViewById(R.id.disable)
        // This call must come after the four findViewById calls, because updateUI recolors every
        // one of those views.
        updateUI(HEQSDKManager.getInstance().flightController.flightData.settingParam.missionLossSingleAction)
        returnHome.setOnClickListener {
            setLossSingleAction(MissionDataLinkLossAction.RETURN)
        }
        land.setOnClickListener {
            setLossSingleAction(MissionDataLinkLossAction.Landing)
        }
        terminate.setOnClickListener {
            setLossSingleAction(MissionDataLinkLossAction.TERMINATE)
        }
        continueMission.setOnClickListener {
            setLossSingleAction(MissionDataLinkLossAction.DISABLE)
        }
    }
    /**
     * All four views are reset to white before the match is highlighted, so at most one is
     * colored, and any other action leaves all four white.
     */
    private fun updateUI(action: MissionDataLinkLossAction) {
        land.setTextColor(Color.WHITE)
        terminate.setTextColor(Color.WHITE)
        returnHome.setTextColor(Color.WHITE)
        continueMission.setTextColor(Color.WHITE)
        when (action) {
            MissionDataLinkLossAction.Landing -> land.setTextColor(primaryColor)
            MissionDataLinkLossAction.RETURN -> returnHome.setTextColor(primaryColor)
            MissionDataLinkLossAction.TERMINATE -> terminate.setTextColor(primaryColor)
            MissionDataLinkLossAction.DISABLE -> continueMission.setTextColor(primaryColor)
            else -> {}
        }
    }

    private fun setLossSingleAction(action: MissionDataLinkLossAction) {
        updateUI(action)
        HEQSDKManager.getInstance().flightController.setDataLinkLossAction(action,object :CompletionCallback<HEQError>{
            override fun onError(error: HEQError?) {
                // Only a non-null error triggers the rollback; a null error leaves the optimistic
                // highlight in place.
                if (error != null) {
                    updateUI(HEQSDKManager.getInstance().flightController.flightData.settingParam.missionLossSingleAction)
                }
            }
        })
    }
}
