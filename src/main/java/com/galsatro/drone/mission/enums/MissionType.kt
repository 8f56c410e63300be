/*
 * Maps mission kinds to integer codes and resolves a code back to its kind.
 */
package com.galsatro.drone.mission.enums

enum class MissionType(val value : Int) {
    Waypoint(0),
    Survey(1),
    Corridor(2),
    UNKNOWN(-1);

    companion object{

        @JvmStatic
        val values = values()

        @JvmStatic
        fun find(value: Int): MissionType {
             var missionType : MissionType? = null
            // Scans every entry without stopping early, but the codes are unique, so at most one
            // matches. For example, find(3) gives UNKNOWN.
            values.forEach {
                if (it.value == value) missionType = it
            }
            return missionType?: UNKNOWN
        }
    }
}
