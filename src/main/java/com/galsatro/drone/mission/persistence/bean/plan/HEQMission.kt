/*
 * Holds mission-wide settings with defaults: speed 10, height 100, non-VTOL, go home on signal
 * loss, unknown type.
 */
package com.galsatro.drone.mission.persistence.bean.plan

import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.drone.mission.enums.MissionType

class HEQMission {
    var globalSpeed = 10f
    var globalHeight = 100f
    var isVTOL = false
    var rcLossSignalAction: MissionLossSignalAction = MissionLossSignalAction.GO_HOME
    var missionType = MissionType.UNKNOWN
}
