package com.galsatro.drone.mission.listener

import com.galsatro.drone.mission.error.HEQWaypointError
import com.galsatro.drone.mission.event.WaypointMissionDownloadEvent
import com.galsatro.drone.mission.event.WaypointMissionExecuteEvent
import com.galsatro.drone.mission.event.WaypointMissionUploadEvent

/**
 * Callbacks for waypoint mission execution, upload and download progress.
 */
interface WaypointMissionOperatorListener {
    /**
     * Execution start callback
     */
    fun onExecutionStart()

    /**
     * Execution update callback
     */
    fun onExecutionUpdate(event: WaypointMissionExecuteEvent)

    /**
     * Execution stop callback
     */
    fun onExecutionStopped()

    /**
     * Execution finish callback
     */
    fun onExecutionFinish(error: HEQWaypointError?)
    /**
     * Upload update callback
     */
    fun onUploadUpdate(event: WaypointMissionUploadEvent)

    /**
     * Download update callback
     */
    fun onDownloadUpdate(event: WaypointMissionDownloadEvent)
}
