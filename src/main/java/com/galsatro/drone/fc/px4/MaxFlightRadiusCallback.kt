/*
 * Passes a read maximum flight radius value unchanged to the caller's callback with no error, then
 * caches the same value in the shared setting parameters.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MaxFlightRadiusCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        result.onData(value, null)
        MavlinkPropertyManager.flightData.settingParam.maxFlightRadius = value
    }
}
