/*
 * Turns a read parameter value into the shared auto air check flag, which is set only when the
 * value is exactly 1.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object AutoCalibrationAirSpeedEnableSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.isAutoAirCheck = value == 1f
    }
}
