/*
 * Reports a read first waypoint distance to the caller truncated to an integer, so 150.7 becomes
 * 150, then caches that same integer in the shared settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MissionFirstWaypointDistanceCallback(private val result: CompletionResultCallback<Int, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        result.onData(value.toInt(), null)
        MavlinkPropertyManager.flightData.settingParam.missionFirstWaypointDistance = value.toInt()
    }
}
