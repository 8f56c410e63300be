/*
 * Truncates the reported float toward zero and stores it in the shared cruiseSpeed setting.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object RotorCruiseSpeedSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.cruiseSpeed = value.toInt()
    }
}
