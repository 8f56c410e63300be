/*
 * Holds the data that Gson serializes into wayline.json; MissionFileManager fills in the drone
 * model, config, type, waypoints and actions.
 */
package com.galsatro.drone.mission.waypointv2

import com.galsatro.drone.camera.CameraSensorParam
import com.galsatro.drone.commom.Model
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.MissionType

class WayLine {
    var author: String = "Acme"

    var droneType = Model.EN_SERIES
    /**
     * Never set by MissionFileManager, so it stays null.
     */
    var payloadInfo: CameraSensorParam?= null
    var wayLineConfig: WayLineConfig? = null
    var wayLineType: MissionType = MissionType.Waypoint
    var waypointActions: List<WaypointAction> = arrayListOf()
    var waypoints: List<Waypoint> = arrayListOf()
}
