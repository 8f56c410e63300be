/*
 * Stores a rotor cruise speed reply as an Int in the same cruiseSpeed field that CruiseSpeedSetter
 * writes.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object RotorCruiseSpeedSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.cruiseSpeed = value.toInt()
    }
}
