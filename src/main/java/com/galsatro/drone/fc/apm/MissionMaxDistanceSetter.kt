/*
 * Stores the maximum distance between waypoints as an Int, truncating toward zero, so 99.9 becomes
 * 99.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object MissionMaxDistanceSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.missionMaxDistance = value.toInt()
    }

}
