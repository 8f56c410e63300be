/*
 * Holds process-wide mission settings: a mission type and a class object; getMainClass throws
 * until setMainClass runs.
 */
package com.galsatro.mission

import com.galsatro.mission.enums.MissionType

object MissionManager {
    private var missionType : MissionType = MissionType.Waypoint
    fun setMissionType(type: MissionType) { missionType = type }
    private lateinit var mainClass : Class<*>
    fun getMainClass() = mainClass
    fun setMainClass(main: Class<*>) { mainClass = main }
}
