/*
 * Stores the return-flight height as the received value divided by ten, so 1200 becomes 120.0.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object GoHomeHeightInMetersSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.returnFlightHeight = value / 10
    }

}
