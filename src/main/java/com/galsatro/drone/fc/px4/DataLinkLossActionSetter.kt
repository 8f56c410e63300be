/*
 * Maps a read parameter code from 0 to 4 onto a MissionDataLinkLossAction and stores it in the
 * shared setting parameters as missionLossSingleAction.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction

internal object DataLinkLossActionSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        // NumberUtils.floatToInt turns the float into an integer code first, so only that integer
        // result picks the branch below.
        val number = NumberUtils.floatToInt(value)
        // Unknown codes fall back to DISABLE.
        val action = when (number) {
            0 -> MissionDataLinkLossAction.DISABLE
            1 -> MissionDataLinkLossAction.HOLD
            2 -> MissionDataLinkLossAction.RETURN
            3 -> MissionDataLinkLossAction.Landing
            4 -> MissionDataLinkLossAction.TERMINATE
            else -> MissionDataLinkLossAction.DISABLE

        }
        MavlinkPropertyManager.flightData.settingParam.missionLossSingleAction = action

    }
}
