/*
 * Forwards a read rotor deceleration speed unchanged to the caller's callback, then caches it as
 * rotorDecelerationSpeed in the shared setting parameters.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class RotorDecelerationSpeedCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        result.onData(value, null)
        MavlinkPropertyManager.flightData.settingParam.rotorDecelerationSpeed = value
    }
}
