/*
 * Holds what a KML parse yields: HEQ actions, loose points, a line, and polygons, each as a
 * coordinate list. Alongside these it stores the channel, coordinate system, altitude mode and
 * finish action.
 */
package com.galsatro.drone.kml

import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction

class KMLParseResult {
    var heqAction: MutableList<WaypointAction> = ArrayList()
    var points: MutableList<LocationCoordinate3D> = ArrayList()
    var line: MutableList<LocationCoordinate3D>  = ArrayList()
    var polygon: MutableList<List<LocationCoordinate3D>>  = ArrayList()
    var channel: KMLChannel  = KMLChannel.Standard
    var coordinateSystem: CoordinateSystem  = CoordinateSystem.WGS84
    /**
     * Matches the "absolute" altitudeMode that KMLGenerateUtils writes.
     */
    var altitudeMode: String  = "absolute"
    var finishedAction: WaypointMissionFinishedAction  = WaypointMissionFinishedAction.GO_HOME
}
