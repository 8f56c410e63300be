/*
 * Records in the shared settings whether automatic airspeed calibration is on, treating only
 * exactly 1.0 as enabled.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object AutoCalibrationAirSpeedEnableSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.isAutoAirCheck = value == 1f
    }

}
