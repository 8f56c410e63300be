/*
 * Turns the numeric data-link-loss parameter into a MissionDataLinkLossAction and stores it in the
 * shared flight settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction

/**
 * 设置任务数据链路丢失时行为
 */
internal object DataLinkLossActionSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        val valueInt = NumberUtils.floatToInt(value)
        // Codes 0 to 4 map in order to DISABLE, HOLD, RETURN, Landing and TERMINATE. Any other
        // integer from NumberUtils.floatToInt falls back to DISABLE, so 7 gives DISABLE.
        val action = when (valueInt) {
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
