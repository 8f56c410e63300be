/*
 * Stores a cruise speed reply in the shared settings as an Int, truncating toward zero, so 12.9
 * becomes 12.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object CruiseSpeedSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.cruiseSpeed = value.toInt()
    }

}
