package com.galsatro.mission

import com.galsatro.mission.enums.MissionType

object MissionManager {
    var missionType : MissionType = MissionType.Waypoint
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mainClass : Class<*>
}
