/*
 * Reads a boolean flag from a float parameter, reports it to the caller, then stores it as
 * isAutoAirCheck in the shared settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class GetAutoCalibrationAirSpeedEnabledCallback(
    private val result: CompletionResultCallback<Boolean, HEQError>
) : (Float) -> Unit {
    override fun invoke(it: Float) {
        // Only exactly 1.0 counts as true; 0.5 or 2.0 read as false.
        result.onData(it == 1f, null)
        MavlinkPropertyManager.flightData.settingParam.isAutoAirCheck = it == 1f
    }
}
