/*
 * Converts a fetched float parameter to a Boolean, reports it, then caches it as isAutoAirCheck in
 * the shared flight settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetAutoCalibrationAirSpeedEnabledCallback(private val result: CompletionResultCallback<Boolean, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        // Only exactly 1f counts as enabled; 0.5f or 2f give false.
        result.onData(it == 1f, null)
        MavlinkPropertyManager.getFlightData().settingParam.isAutoAirCheck = it == 1f
    }
}
