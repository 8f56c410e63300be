/*
 * Maps a fetched float parameter code to a MissionDataLinkLossAction, caches it in shared flight
 * settings, then reports it.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction

class GetDataLinkLossActionCallback(private val result: CompletionResultCallback<MissionDataLinkLossAction, HEQError>) :
    Function1<Float, Unit> {
    override fun invoke(it: Float) {
        // Codes 0 to 4 map in order to DISABLE, HOLD, RETURN, Landing and TERMINATE; any other
        // code, such as 7, falls back to DISABLE.
        val action = when (NumberUtils.floatToInt(it)) {

            0 -> MissionDataLinkLossAction.DISABLE
            1 -> MissionDataLinkLossAction.HOLD
            2 -> MissionDataLinkLossAction.RETURN
            3 -> MissionDataLinkLossAction.Landing
            4 -> MissionDataLinkLossAction.TERMINATE
            else -> MissionDataLinkLossAction.DISABLE
        }
        // Writing the cache first means the callback already sees the new action in settingParam.
        MavlinkPropertyManager.getFlightData().settingParam.missionLossSingleAction = action
        result.onData(action, null)
    }
}
