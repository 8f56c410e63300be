/*
 * Reports a float parameter as an integer first-waypoint distance, then caches that integer in the
 * shared settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MissionFirstWaypointDistanceCallback(
    private val result: CompletionResultCallback<Int, HEQError>
) : (Float) -> Unit {

    override fun invoke(t: Float) {
        // Truncates toward zero, so 149.9 becomes 149.
        val distance = t.toInt()
        result.onData(distance, null)
        MavlinkPropertyManager.flightData.settingParam.missionFirstWaypointDistance = distance
    }

}
