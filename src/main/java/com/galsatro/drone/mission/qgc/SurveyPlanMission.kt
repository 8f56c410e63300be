package com.galsatro.drone.mission.qgc

class SurveyPlanMission {
    var globalPlanAltitudeMode: Int = 0
    var firmwareType: Int = 0
    var version: Int = 0
    var vehicleType: Int = 0
    var plannedHomePosition: FloatArray = FloatArray(0)
    /**
     * Typed Any so survey items and simple mission items can share one list.
     */
    var items: MutableList<Any> = mutableListOf()

    /**
     * Default cruising speed for mission
     */
    var cruiseSpeed: Int = 0

    /**
     * Default hovering speed for mission
     */
    var hoverSpeed: Int = 5


}
