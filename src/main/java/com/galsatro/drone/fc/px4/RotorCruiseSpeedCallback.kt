/*
 * Reports a read rotor cruise speed truncated to an integer to the caller, then writes it to the
 * same shared cruiseSpeed field that CruiseSpeedSetter uses.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class RotorCruiseSpeedCallback(private val result: CompletionResultCallback<Int, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        result.onData(value.toInt(), null)
        MavlinkPropertyManager.flightData.settingParam.cruiseSpeed = value.toInt()
    }
}
