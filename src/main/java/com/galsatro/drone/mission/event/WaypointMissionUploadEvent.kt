package com.galsatro.drone.mission.event

import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.error.HEQWaypointError

/**
 * Class for the upload event information of the uploaded mission.
 *
 * @param previousStatus  Gets the upload status before the event took a place.
 * @param currentStatus   Gets the upload status when the event took a place.
 * @param progress        Gets the progress of uploading a mission.
 * @param error           Gets the error info if any error has occurred.
 */
class WaypointMissionUploadEvent(
    val previousStatus: WaypointMissionState,
    val currentStatus: WaypointMissionState,
    val progress: Int,
    val error: HEQWaypointError?
)
