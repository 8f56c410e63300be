package com.galsatro.drone.mission.event

import com.galsatro.drone.mission.enums.WaypointMissionExecuteState

/**
 *
 * Class to describe the waypoint mission execution progress.
 * @param targetWaypointIndex     The target waypoint index.
 * @param waypointReached         Value is set to true when the drone reaches the target waypoint.
 * @param executeState            The current execute state.
 */
class WaypointV2ExecutionProgress(
    val targetWaypointIndex: Int,
    val waypointReached: Boolean,
    val executeState: WaypointMissionExecuteState
)
