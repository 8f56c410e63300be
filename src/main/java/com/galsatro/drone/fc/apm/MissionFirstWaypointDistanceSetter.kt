/*
 * Stores the takeoff-to-first-waypoint distance as an Int, truncating toward zero, so 250.7
 * becomes 250.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object MissionFirstWaypointDistanceSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.missionFirstWaypointDistance = value.toInt()

    }

}
