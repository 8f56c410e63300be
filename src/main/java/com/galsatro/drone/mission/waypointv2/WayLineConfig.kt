/*
 * Flight settings nested in WayLine and written to wayline.json; MissionFileManager sets height,
 * speed and coordinate system, while the other settings keep these defaults.
 */
package com.galsatro.drone.mission.waypointv2

import com.galsatro.drone.kml.CoordinateSystem
import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction

class WayLineConfig {
    var height: Float = 100.0f
    var speed: Float = 10.0f
    var coordinateSystem:CoordinateSystem = CoordinateSystem.WGS84
    var finishedAction: WaypointMissionFinishedAction = WaypointMissionFinishedAction.GO_HOME
    var lossSignalAction: MissionLossSignalAction = MissionLossSignalAction.GO_HOME
    var reachRadius: Float = 5.0f
}
