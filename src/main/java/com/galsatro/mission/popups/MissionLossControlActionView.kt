/*
 * Embeds the data-link-loss action choice as a view. It shows the setting read from the
 * HEQSDKManager flight controller and sends a new choice when an entry is tapped. Property
 * initializers run before init, so the layout is inflated into this ConstraintLayout and all four
 * TextViews are bound before the stored setting is displayed. Each tap highlights the chosen
 * action at once and then asks the flight controller to apply it. On an error, the view re-reads
 * the stored setting and shows that instead.
 */
package com.galsatro.mission.popups

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.galsatro.mission.R

class MissionLossControlActionView(context: Context) : ConstraintLayout(context) {
    /**
     * With this view as root, the layout is attached to it and the returned view is the view
     * itself, so the lookups below search its children.
     */
    private val contentView: View = inflate(context, R.layout.popup_mission_loss_control_action, this)

    private val returnHome: TextView = contentView.findViewById(R.id.return_home)
    private val  land: TextView = contentView.findViewById(R.id.land)
    private val terminate: TextView = contentView.findViewById(R.id.terminate)
    /**
     * The entry with id disable is the one mapped to MissionDataLinkLossAction.DISABLE.
     */
    private val continueMission: TextView = contentView.findViewById(R.id.disable)
    init {
        val missionLossSingleAction =
            HEQSDKManager.getInstance().flightController.flightData.settingParam.missionLossSingleAction
        updateUI(missionLossSingleAction)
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
     * Reads the highlight colour from resources on each call, sets all four entries to white, then
     * colours the one matching action. Any other value leaves all four white.
     */
    private fun updateUI(action: MissionDataLinkLossAction){
        val highlightColor = context.getColor(R.color.color_primary)
        land.setTextColor(Color.WHITE)
        terminate.setTextColor(Color.WHITE)
        returnHome.setTextColor(Color.WHITE)
        continueMission.setTextColor(Color.WHITE)
        when(action){
            MissionDataLinkLossAction.Landing -> {
                land.setTextColor(highlightColor)
            }
            MissionDataLinkLossAction.RETURN ->{
                returnHome.setTextColor(highlightColor)
            }
            MissionDataLinkLossAction.TERMINATE ->{
                terminate.setTextColor(highlightColor)
            }
            MissionDataLinkLossAction.DISABLE ->{
                continueMission.setTextColor(highlightColor)
            }
            else -> {}
        }
    }

    /**
     * For example, tapping land highlights it before the request returns. If the callback then
     * reports a non-null error, the highlight moves back to whatever missionLossSingleAction
     * holds. Otherwise the new highlight stays.
     */
    private fun setLossSingleAction(action: MissionDataLinkLossAction){
        updateUI(action)
        HEQSDKManager.getInstance().flightController.setDataLinkLossAction(action,  object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                // on failure, show the action currently stored on the aircraft again
                if(error != null){
                    val missionLossSingleAction =
                        HEQSDKManager.getInstance().flightController.flightData.settingParam.missionLossSingleAction
                    updateUI(missionLossSingleAction)
                }
            }
        })
    }
}
