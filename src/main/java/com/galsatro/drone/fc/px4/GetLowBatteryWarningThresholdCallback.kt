/*
 * Scales a fetched float threshold by 100 into an Int, reports it, then caches the same Int in
 * shared flight settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetLowBatteryWarningThresholdCallback(private val result: CompletionResultCallback<Int, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        // For example, 0.25f becomes 25; toInt truncates, so 0.259f also gives 25.
        result.onData((it * 100f).toInt(), null)
        MavlinkPropertyManager.getFlightData().settingParam.lowBatteryWarningThreshold =
            (it * 100f).toInt()
    }
}
