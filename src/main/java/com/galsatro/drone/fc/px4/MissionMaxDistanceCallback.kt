/*
 * Reports a read mission maximum distance to the caller truncated to an integer, so 999.9 becomes
 * 999, then caches that same integer in the shared settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MissionMaxDistanceCallback(private val result: CompletionResultCallback<Int, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        result.onData(value.toInt(), null)
        MavlinkPropertyManager.flightData.settingParam.missionMaxDistance = value.toInt()
    }
}
