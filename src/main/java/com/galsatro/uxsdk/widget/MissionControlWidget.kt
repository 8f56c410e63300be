/*
 * Hosts an inflated mission-control layout whose button resumes a paused waypoint mission. On
 * attach it inflates a fresh layout, wires the button, registers a waypoint listener and shows the
 * disabled state. Execution events then move widgetStatus between READY_TO_EXECUTE, EXECUTING and
 * EXECUTE_PAUSE. The click handler reads widgetStatus, so the button acts only while the status is
 * EXECUTE_PAUSE. Detach removes the listener that attach stored.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.error.HEQWaypointError
import com.galsatro.drone.mission.event.WaypointMissionDownloadEvent
import com.galsatro.drone.mission.event.WaypointMissionExecuteEvent
import com.galsatro.drone.mission.event.WaypointMissionUploadEvent
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener
import com.galsatro.uxsdk.R

class MissionControlWidget(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * Each attach replaces this with a new inflation, along with the three child views found in
     * it.
     */
    private lateinit var view: View
    private lateinit var missionIcon: ImageView
    private lateinit var missionControl: ImageView
    private lateinit var missionName: TextView

    /**
     * Only the updateWidget methods write this, and the click handler reads it.
     */
    private var widgetStatus: WidgetStatus = WidgetStatus.DISABLE
    private var isMissionMode = false
    /**
     * Kept so that detach can remove the same object that registerListener added.
     */
    private var waypointListener: WaypointMissionOperatorListener? = null

    /**
     * Fetched once at construction. The click handler resumes through this reference, while
     * listener registration and removal fetch missionControlV2 again.
     */
    private var missionControlV2 = HEQSDKManager.getInstance().missionControlV2

    enum class WidgetStatus {
        EDIT, EXECUTING, READY_TO_EXECUTE, EXECUTE_PAUSE, DISABLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflated with no parent, so removeAllViews and addView below decide where it goes.
        view = LayoutInflater.from(context).inflate(R.layout.widget_mission_control, null, false)
        missionIcon = view.findViewById(R.id.icon)
        missionControl = view.findViewById(R.id.control)
        missionName = view.findViewById(R.id.mission_name)
        initViewEvent()

        registerListener()

        // The copy an earlier attach added goes, so only the one bound above is shown.
        removeAllViews()
        addView(view)
        updateWidgetDisable()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The next attach registers a new listener.
        waypointListener?.let { HEQSDKManager.getInstance().missionControlV2.removeWaypointEventListener(it) }
    }

    private fun initViewEvent() {
        missionControl.setOnClickListener {
            // Every status except EXECUTE_PAUSE ignores the tap. The result of resumeMission goes
            // to an empty onError.
            when (widgetStatus) {
                WidgetStatus.EXECUTE_PAUSE -> {
                    missionControlV2.resumeMission(object : CompletionCallback<HEQError?> {
                        override fun onError(error: HEQError?) {

                        }
                    })
                }
                else -> {
                }
            }
        }
    }

    fun setMissionModeEnable(enable: Boolean) {
        isMissionMode = enable
    }

    /**
     * This is the only update that hides the button and the name. The other update methods change
     * widgetStatus alone and leave visibility as it was.
     */
    fun updateWidgetDisable() {
        widgetStatus = WidgetStatus.DISABLE
        missionControl.visibility = GONE
        missionName.visibility = GONE
    }

    fun updateWidgetReadyToExecute() {
        widgetStatus = WidgetStatus.READY_TO_EXECUTE

    }

    fun updateWidgetExecuting() {
        widgetStatus = WidgetStatus.EXECUTING
    }


    fun updateWidgetExecutePause() {
        widgetStatus = WidgetStatus.EXECUTE_PAUSE
    }

    fun updateWidgetEdit() {
        widgetStatus = WidgetStatus.EDIT

    }

    /**
     * Each call registers a new listener and stores it through also before the add, so
     * waypointListener names the latest one registered.
     */
    private fun registerListener() {
        HEQSDKManager.getInstance().missionControlV2
            .addWaypointEventListener(object : WaypointMissionOperatorListener {
                override fun onDownloadUpdate(event: WaypointMissionDownloadEvent) {

                }

                override fun onUploadUpdate(event: WaypointMissionUploadEvent) {

                }

                override fun onExecutionUpdate(event: WaypointMissionExecuteEvent) {
                    if (event == null) {
                        return
                    }

                    // Only the three execution states are mapped, and any other state leaves
                    // widgetStatus unchanged. For example, an event in another state that follows
                    // EXECUTE_PAUSE keeps the button able to resume.
                    when (event.currentState) {
                        WaypointMissionState.READY_TO_EXECUTE -> {
                            updateWidgetReadyToExecute()
                        }
                        WaypointMissionState.EXECUTING -> {
                            updateWidgetExecuting()
                        }
                        WaypointMissionState.EXECUTE_PAUSE -> {
                            updateWidgetExecutePause()
                        }
                        else -> {

                        }
                    }
                }

                override fun onExecutionStart() {

                }

                override fun onExecutionFinish(error: HEQWaypointError?) {

                }

                override fun onExecutionStopped() {

                }
            }.also { waypointListener = it })
    }

    fun setMissionPath() {

    }
}
