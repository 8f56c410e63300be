/*
 * Turns a float setting into an integer, reports it to the callback, then stores it in the shared
 * settings cache; if onData throws, the cache is left unchanged.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MissionMaxDistanceCallback(
    private val result: CompletionResultCallback<Int, HEQError>
) : (Float) -> Unit {

    override fun invoke(t: Float) {
        // Any fraction is dropped, e.g. 250.6 gives 250, before reporting and caching.
        val distance = t.toInt()
        result.onData(distance, null)
        MavlinkPropertyManager.flightData.settingParam.missionMaxDistance = distance
    }

}
