/*
 * Reports a float parameter unchanged as the maximum flight radius, then caches it in the shared
 * settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MaxFlightRadiusCallback(
    private val result: CompletionResultCallback<Float, HEQError>
) : (Float) -> Unit {

    override fun invoke(t: Float) {
        result.onData(t, null)
        MavlinkPropertyManager.flightData.settingParam.maxFlightRadius = t
    }

}
