package com.galsatro.drone.mission.enums

/**
 * Class for waypoint v2 execution state.
 */
class WaypointMissionExecuteState
