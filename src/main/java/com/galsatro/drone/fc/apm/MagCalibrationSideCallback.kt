/*
 * Turns a float parameter into a MagCalibrationSide via its find lookup, reports it, then caches
 * it in the shared settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MagCalibrationSideCallback(
    private val result: CompletionResultCallback<MagCalibrationSide, HEQError>,
) : (Float) -> Unit {
    override fun invoke(t: Float) {
        // The float is truncated first, so 2.9 is looked up as 2.
        val side = MagCalibrationSide.find(t.toInt())
        result.onData(side, null)
        MavlinkPropertyManager.flightData.settingParam.magCalibrationSide = side
    }
}
