/*
 * Copies the reported float unchanged into the shared rotorGpsHorizonMaxSpeed setting when
 * invoked.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object GPSHorizonMaxSpeedSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.rotorGpsHorizonMaxSpeed = value
    }
}
