/*
 * Scales the reported fraction by 100 and truncates it, so 0.25 is stored as
 * seriousBatteryWarningThreshold 25.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object SeriousLowBatteryWarningThresholdSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.seriousBatteryWarningThreshold = (value * 100).toInt()
    }
}
