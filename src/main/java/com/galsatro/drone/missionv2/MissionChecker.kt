/*
 * Validates a mission's waypoints against limits read from the flight controller's setting
 * parameters, and returns the MissionError entries it finds; the list is empty when nothing is
 * flagged. Each checked waypoint is tested for its distance from home and for altitude above the
 * maximum. On models other than E2 it is also tested for altitude below the minimum. Finally its
 * spacing is tested from the previous waypoint or, for the first waypoint, from the aircraft's
 * current position.
 */
package com.galsatro.drone.missionv2

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.MissionError
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.error.MissionErrorCode
import com.galsatro.drone.utils.CoordinateUtil

class MissionChecker {
    fun check(missionModel: MissionModel): List<HEQError> {
        val result: MutableList<HEQError> = mutableListOf()
        val flightData = HEQSDKManager.getInstance().flightController.flightData
        val homePosition = flightData.homeHEQPosition
        // Dividing the stored integers by 10000000 gives decimal coordinates; for example,
        // 225000000 becomes 22.5.
        val homeCoor = LocationCoordinate2D(homePosition.lat.toDouble() / 10000000, homePosition.lng.toDouble() / 10000000)
        var maxFlightRadius:Float = flightData.settingParam.maxFlightRadius
        var maxFlightHeight:Float = flightData.settingParam.maxFlightHeight
        var minFixedWindHeight:Float = flightData.settingParam.minFixedWindHeight
        var missionMaxDistance:Int = flightData.settingParam.missionMaxDistance
        var missionFirstWaypointDistance:Int = flightData.settingParam.missionFirstWaypointDistance
        // When the home latitude or longitude is 0, every check is skipped and an empty list is
        // returned, so the mission passes.
        if (homePosition.lat == 0 || homePosition.lng == 0) {
            return result
        }
        var index = 0
        for (waypoint in missionModel.waypointList) {
            // The cap is tested before each waypoint, and one waypoint can add up to four errors,
            // so the list can reach eight; for example, four errors plus three from the next
            // waypoint gives seven.
            if (result.size >= 5) {
                break
            }
            // The final waypoint is never checked, and neither is anything from the first
            // RETURN_TO_LAUNCH waypoint onward.
            if (index == missionModel.waypointList.size - 1) {
                break
            }
            if (waypoint.type == WaypointType.RETURN_TO_LAUNCH) {
                break
            }
            val distanceToHome: Double = CoordinateUtil.calculateLineDistance(waypoint.coordinate, homeCoor)
            if (distanceToHome > maxFlightRadius) {
                // Messages give 1-based positions, index + 1.
                result.add(MissionError("Exceed Geofence=${index + 1}", MissionErrorCode.ExceedGeofence))
            }
            if (waypoint.altitude > maxFlightHeight) {
                result.add(MissionError("Exceed Max Height=${index + 1}", MissionErrorCode.ExceedMaxHeight))
            }
            if(HEQSDKManager.getInstance().model != Model.E2 && waypoint.altitude <minFixedWindHeight)
            {
                result.add(MissionError("Exceed Min Fixed Wind Height=${index + 1}", MissionErrorCode.ExceedMinFWHeight))
            }
            if(index > 0){
                if( CoordinateUtil.calculateLineDistance(waypoint.coordinate, missionModel.waypointList[index - 1].coordinate)>missionMaxDistance)
                {
                    result.add(MissionError("Distance between waypoints too far=${index + 1}", MissionErrorCode.WaypointDistanceTooFar))
                }
            }else
            {
                var flightHEQPosition = HEQSDKManager.getInstance().flightController.flightData.flightHEQPosition
                var  flightLocationCoordinate2D = LocationCoordinate2D(flightHEQPosition.lat.toDouble()/10000000,flightHEQPosition.lng.toDouble()/10000000)
                if(CoordinateUtil.calculateLineDistance(waypoint.coordinate,flightLocationCoordinate2D) >missionFirstWaypointDistance)
                {
                    result.add(MissionError("Distance between waypoints too far=${index + 1}", MissionErrorCode.WaypointDistanceTooFar))
                }

            }
            index++
        }
        return result
    }
}
