/*
 * Shows a start/resume button and a stop button that drive the SDK's mission control singleton.
 * The start/resume button reads the current waypoint mission state on each press and chooses the
 * matching command. Stop is sent whatever the state is.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.mission.enums.WaypointMissionState

/**
 * Only the two-argument constructor exists, so the widget is built from layout XML or with an
 * explicit attribute set.
 */
class MissionControlWidget(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private lateinit var startAndResume: ImageView

    private lateinit var stop: ImageView
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The layout is inflated into this widget again on each attach, in place of the earlier
        // copy, so both fields and their click listeners are rebound every time.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_mission_control, this, true)
        startAndResume = view.findViewById(R.id.start_resume)
        startAndResume.setOnClickListener {
            // The state is read when the button is pressed, not cached, so one button serves three
            // purposes. Ready starts the mission, paused resumes it and executing pauses it.
            when (HEQSDKManager.getInstance().missionControl.getCurrentState()) {
                WaypointMissionState.READY_TO_EXECUTE -> {
                    HEQSDKManager.getInstance().missionControl.executeMission()
                }
                WaypointMissionState.EXECUTE_PAUSE -> {
                    HEQSDKManager.getInstance().missionControl.resumeMission()
                }
                WaypointMissionState.EXECUTING -> {
                    HEQSDKManager.getInstance().missionControl.pauseMission()
                }
                else -> {
                }
            }


        }
        stop = view.findViewById(R.id.stop)
        stop.setOnClickListener {
            // Sent without checking the mission state.
            HEQSDKManager.getInstance().missionControl.stopMission()
        }
    }


}
