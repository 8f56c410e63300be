/*
 * Forwards a read vertical down acceleration speed unchanged to the caller's callback, then caches
 * it as rotorVerticalDownACCSpeed in the shared setting parameters.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class VerticalDownAccSpeedCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        result.onData(value, null)
        MavlinkPropertyManager.flightData.settingParam.rotorVerticalDownACCSpeed = value
    }
}
