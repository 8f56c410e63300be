/*
 * Converts the reported float with NumberUtils.floatToInt, then stores the RCInputMode that
 * RCInputMode.find returns for that integer in the shared settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.enums.RCInputMode
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object RCInputModeSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        val mode = NumberUtils.floatToInt(value)
        val rcInputMode = RCInputMode.find(mode)
        MavlinkPropertyManager.flightData.settingParam.rcInputMode = rcInputMode
    }
}
