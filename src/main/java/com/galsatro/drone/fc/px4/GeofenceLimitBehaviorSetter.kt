/*
 * Reads the reported float as an integer code through NumberUtils.floatToInt, maps it to a
 * GeofenceLimitBehavior and stores it as the shared gfAction setting.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object GeofenceLimitBehaviorSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        val gfAction = NumberUtils.floatToInt(value)
        // GO_HOME is the default, so any code other than 1, such as 2, also yields GO_HOME.
        var result = GeofenceLimitBehavior.GO_HOME
        if (gfAction == 1) {
            result = GeofenceLimitBehavior.WARNING
        } else if (gfAction == 3) {
            result = GeofenceLimitBehavior.GO_HOME
        }
        MavlinkPropertyManager.flightData.settingParam.gfAction = result
    }
}
