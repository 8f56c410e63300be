/*
 * Handles a read calibration side parameter: it turns the float into an integer, resolves it with
 * MagCalibrationSide.find, reports the side to the caller and then caches it in the shared
 * settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MagCalibrationSideCallback(private val result: CompletionResultCallback<MagCalibrationSide, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        val number = NumberUtils.floatToInt(value)
        val side = MagCalibrationSide.find(number)
        // The caller is told before settingParam is updated, so a callback that reads it still
        // sees the previous side.
        result.onData(side, null)
        MavlinkPropertyManager.flightData.settingParam.magCalibrationSide = side
    }
}
