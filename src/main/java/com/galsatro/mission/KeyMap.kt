/*
 * Holds string keys for mission settings: overlaps, altitude, corridor and survey spacing, turn
 * distances, survey angle, hover time and speeds. Each value equals its constant's name.
 */
package com.galsatro.mission

class KeyMap {
    companion object {
        const val SideOverlap = "SideOverlap";
        const val FrontOverlap = "FrontOverlap";
        const val MissionAllAltitude = "MissionAllAltitude";
        const val CorridorWidth = "CorridorWidth";
        const val CorridorLineSpace = "CorridorLineSpace";    //横向间距
        const val CorridorTurnDistance = "CorridorTurnDistance";
        const val SurveyAngle = "SurveyAngle";
        const val SurveyTurnDistance = "SurveyTurnDistance";
        const val SurveyLineSpace = "SurveyLineSpace";
        const val hoverTime = "hoverTime";
        const val airspeed = "airspeed";
        const val cruiseSpeed = "cruiseSpeed";
    }
}
