/*
 * Truncates the reported float toward zero and stores it as missionFirstWaypointDistance, so 12.9
 * becomes 12.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object MissionFirstWaypointDistanceSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.missionFirstWaypointDistance =
            value.toInt()
    }
}
