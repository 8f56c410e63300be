package com.galsatro.drone.mission.event

import com.galsatro.drone.mission.error.HEQWaypointError

/**
 * Class to describe the download event during the running of the uploaded mission.
 *
 * @param progress Gets the download progress from 0 to 100.
 * @param error    Gets the error info if any error occurs.
 */
class WaypointMissionDownloadEvent(
    val progress: Int,
    val error: HEQWaypointError?
)
