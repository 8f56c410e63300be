package com.galsatro.drone.mission.event

import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.error.HEQWaypointError

/**
 * Class to describe the waypoint mission's execution events.
 *
 * @param previousState  The state before event occurred.
 * @param currentState   The state is which the event occurred.
 * @param progress       Mission execute progress. If no event occurred, this is null.
 * @param error          The error during event occurred.
 */
class WaypointMissionExecuteEvent(
    val previousState: WaypointMissionState,
    val currentState: WaypointMissionState,
    val progress: WaypointV2ExecutionProgress?,
    val error: HEQWaypointError?
)
