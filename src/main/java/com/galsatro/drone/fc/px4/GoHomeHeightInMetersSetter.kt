/*
 * Copies the reported float unchanged into the shared returnFlightHeight setting when invoked.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object GoHomeHeightInMetersSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.returnFlightHeight = value
    }
}
