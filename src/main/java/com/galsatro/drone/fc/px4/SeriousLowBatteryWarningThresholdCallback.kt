/*
 * Reports a read battery warning threshold to the caller and caches it in the shared settings,
 * both times multiplied by 100 and truncated to an integer.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class SeriousLowBatteryWarningThresholdCallback(private val result: CompletionResultCallback<Int, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        // The parameter is a fraction; it is reported scaled by 100.
        result.onData((value * 100).toInt(), null)
        // The cached value is computed the same way, so 0.25 gives 25 and 0.257 also gives 25,
        // because toInt drops the fraction.
        MavlinkPropertyManager.flightData.settingParam.seriousBatteryWarningThreshold = (value * 100).toInt()
    }
}
