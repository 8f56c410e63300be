package com.galsatro.drone.mission.error

import com.galsatro.drone.error.HEQError

/**
 * Error of a waypoint mission upload, download or execution; codes are in [MissionErrorCode].
 */
class HEQWaypointError(override var message: String, override var code: Int) : HEQError
