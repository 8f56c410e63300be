/*
 * Wraps the SDK's waypoint mission commands in a base class that screen view models extend. When
 * an instance is built, it registers an execute listener and a waypoint event listener on the
 * shared mission control from HEQSDKManager, so mission events reach it from then on. Each command
 * method gets the same singleton and forwards one call to it. Upload and download pass a callback
 * that receives either the result or an error.
 */
package com.galsatro.ui.viewmodel

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.drone.mission.enums.MissionStatus
import com.galsatro.drone.mission.error.HEQWaypointError
import com.galsatro.drone.mission.event.WaypointMissionDownloadEvent
import com.galsatro.drone.mission.event.WaypointMissionExecuteEvent
import com.galsatro.drone.mission.event.WaypointMissionUploadEvent
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener
import com.galsatro.drone.missionv2.MissionBreakPoint
import com.galsatro.mission.enums.MissionEditState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

abstract class HEQBaseWaypointViewModel {

    /**
     * Holds the mission edit state for observers. It starts at UNKNOWN, so a collector gets a
     * value before any mission event arrives.
     */
    val currentMissionState = MutableStateFlow(MissionEditState.UNKNOWN)

    /**
     * These shared flows have no replay, so a collector only sees values emitted after it starts
     * collecting.
     */
    val waypointError = MutableSharedFlow<HEQWaypointError?>()

    val missionDownloadProgress = MutableSharedFlow<Int>()

    private val executeListener: IMissionControl.ExecuteListener = object : IMissionControl.ExecuteListener {
        override fun onStatus(status: MissionStatus) {

        }

        override fun onProgress(current: Int, total: Int) {

        }
    }

    private val waypointMissionOperatorListener: WaypointMissionOperatorListener = object : WaypointMissionOperatorListener {
        override fun onDownloadUpdate(event: WaypointMissionDownloadEvent) {
        }

        override fun onUploadUpdate(event: WaypointMissionUploadEvent) {
        }

        override fun onExecutionUpdate(event: WaypointMissionExecuteEvent) {
        }

        override fun onExecutionStart() {
        }

        override fun onExecutionFinish(error: HEQWaypointError?) {
        }

        override fun onExecutionStopped() {
        }
    }

    /**
     * This runs while the base part of any subclass is built, before the subclass's own
     * initializers. Both listeners are therefore attached before any command method can be called.
     */
    init {
        HEQSDKManager.getInstance().missionControl.addExecuteListener(executeListener)
        HEQSDKManager.getInstance().missionControl.addWaypointEventListener(waypointMissionOperatorListener)
    }

    // region waypoint
    fun uploadMission() {
        // The Int result or the error comes back through this callback's onData or onError, so
        // uploadMission itself returns nothing.
        HEQSDKManager.getInstance().missionControl.uploadMission(object : CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }
        })
    }

    fun startMission() {
        HEQSDKManager.getInstance().missionControl.executeMission()
    }

    /**
     * Passes the breakpoint's item index to executeMission, unlike the overload above, which
     * passes no index.
     */
    fun startMission(breakPoint: MissionBreakPoint) {
        HEQSDKManager.getInstance().missionControl.executeMission(breakPoint.itemIndex)
    }

    fun pauseMission() {
        HEQSDKManager.getInstance().missionControl.pauseMission()
    }

    fun resumeMission() {
        HEQSDKManager.getInstance().missionControl.resumeMission()
    }

    fun stopMission() {
        HEQSDKManager.getInstance().missionControl.stopMission()
    }

    fun downloadMission() {
        // Download reports failures typed as TimeOutError, while upload uses HEQError.
        HEQSDKManager.getInstance().missionControl.downloadMission(object : CompletionResultCallback<Int, TimeOutError> {
            override fun onData(data: Int, error: TimeOutError?) {

            }

            override fun onError(error: TimeOutError?) {

            }

        })
    }
    // endregion

}
