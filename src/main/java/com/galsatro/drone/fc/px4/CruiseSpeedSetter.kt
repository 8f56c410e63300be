/*
 * Truncates a read parameter value toward zero and stores it as the shared cruise speed, so 12.9
 * becomes 12.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object CruiseSpeedSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.cruiseSpeed = value.toInt()
    }
}
