package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

/**
 * Unlike the object setters, each instance stores one fixed height.
 */
internal class MaxFlightHeightSetter(val height: Float) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Stores the height captured at construction, not the reported value.
        MavlinkPropertyManager.flightData.settingParam.maxFlightHeight = height
    }
}
