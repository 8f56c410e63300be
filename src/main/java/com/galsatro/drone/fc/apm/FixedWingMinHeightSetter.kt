/*
 * Copies the received value unchanged into minFixedWindHeight of the shared flight settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object FixedWingMinHeightSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.minFixedWindHeight = value
    }

}
