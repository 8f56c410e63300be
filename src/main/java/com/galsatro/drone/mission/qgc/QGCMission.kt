package com.galsatro.drone.mission.qgc

/**
 * plannedHomePosition starts empty; hoverSpeed defaults to 5 and cruiseSpeed to 0.
 */
class QGCMission {
    var globalPlanAltitudeMode: Int = 0
    var firmwareType: Int = 0
    var version: Int = 0
    var vehicleType: Int = 0
    var plannedHomePosition: FloatArray = FloatArray(0)
    var items: MutableList<QGCMissionItem> = mutableListOf()

    /**
     * Default cruising speed for mission
     */
    var cruiseSpeed: Int = 0

    /**
     * Default hovering speed for mission
     */
    var hoverSpeed: Int = 5


}
