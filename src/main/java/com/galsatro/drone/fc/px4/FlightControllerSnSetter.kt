/*
 * Converts a read parameter value to an integer with NumberUtils.floatToInt and stores it as the
 * shared fcsn setting.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object FlightControllerSnSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        val sn = NumberUtils.floatToInt(value)
        MavlinkPropertyManager.flightData.settingParam.fcsn = sn
    }

}
