/*
 * Stores a read parameter value unchanged, fraction included, as the shared minFixedWindHeight
 * setting.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object FixedWingMinHeightSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.minFixedWindHeight = value
    }

}
