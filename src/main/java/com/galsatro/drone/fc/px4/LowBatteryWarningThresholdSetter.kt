/*
 * Scales the reported fraction by 100 and truncates it to an integer percentage, so 0.25 is stored
 * as 25.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object LowBatteryWarningThresholdSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.lowBatteryWarningThreshold = (value * 100).toInt()
    }
}
