/*
 * Forwards the fetched float to the callback, then caches it as rotorGpsHorizonMaxSpeed, so
 * settingParam changes only after the callback returns.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetGpsHorizonMaxSpeedCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        result.onData(it, null)
        MavlinkPropertyManager.getFlightData().settingParam.rotorGpsHorizonMaxSpeed = it
    }
}
