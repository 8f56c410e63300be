/*
 * Converts a float parameter into a MissionDataLinkLossAction, stores it in the shared settings,
 * then reports it to the caller.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction

internal class GetDataLinkLossActionCallback(
    private val result: CompletionResultCallback<MissionDataLinkLossAction, HEQError>
) : (Float) -> Unit {
    override fun invoke(it: Float) {
        val value = NumberUtils.floatToInt(it)
        // Codes 0 to 4 map in order to DISABLE, HOLD, RETURN, Landing and TERMINATE; any other
        // code, such as 5 or -1, falls back to DISABLE.
        val action = when (value) {
            0 -> MissionDataLinkLossAction.DISABLE
            1 -> MissionDataLinkLossAction.HOLD
            2 -> MissionDataLinkLossAction.RETURN
            3 -> MissionDataLinkLossAction.Landing
            4 -> MissionDataLinkLossAction.TERMINATE
            else -> MissionDataLinkLossAction.DISABLE
        }
        // The cache is written before the callback fires, so code reading settings inside onData
        // already sees the new action.
        MavlinkPropertyManager.flightData.settingParam.missionLossSingleAction = action
        result.onData(action, null)
    }
}
