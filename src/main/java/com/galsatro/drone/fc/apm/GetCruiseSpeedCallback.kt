/*
 * Reports a float parameter as an integer cruise speed, then caches that same integer in the
 * shared settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class GetCruiseSpeedCallback(
    private val result: CompletionResultCallback<Int, HEQError>
) : (Float) -> Unit {
    override fun invoke(it: Float) {
        // Truncates toward zero, so 12.7 becomes 12.
        val value = it.toInt()
        result.onData(value, null)
        MavlinkPropertyManager.flightData.settingParam.cruiseSpeed = value
    }
}
