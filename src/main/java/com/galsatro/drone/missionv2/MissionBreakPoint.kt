/*
 * Holds a mission resume point: item index, coordinate and recover action, defaulting to 0, (0.0,
 * 0.0) and GoBackToNextPoint.
 */
package com.galsatro.drone.missionv2

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.enums.RecoverActionType

class MissionBreakPoint {
     var itemIndex : Int = 0

     var locationCoordinate2D : LocationCoordinate2D = LocationCoordinate2D(0.0,0.0)

     var recoverActionType : RecoverActionType =RecoverActionType.GoBackToNextPoint
}
