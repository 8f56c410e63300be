/*
 * Writes the height given at construction into maxFlightHeight, whatever value it is invoked with.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class MaxFlightHeightSetter(private val height:Float) : (Float) -> Unit {
    override fun invoke(value: Float) {
            MavlinkPropertyManager.flightData.settingParam.maxFlightHeight = height
    }

}
