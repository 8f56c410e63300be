/*
 * Reports a float parameter unchanged as the low battery warning voltage, then stores it in the
 * shared settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class GetLowBatteryWarningVoltageCallback(
    private val result: CompletionResultCallback<Float, HEQError>
) : (Float) -> Unit {

    override fun invoke(t: Float) {
        result.onData(t, null)
        MavlinkPropertyManager.flightData.settingParam.lowBatteryWarningVoltage = t
    }

}
