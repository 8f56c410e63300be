/*
 * Declares the contract of a waypoint mission operator. Each mission action reports its outcome
 * asynchronously through a CompletionCallback that carries an optional HEQError. Listeners can be
 * added and removed for waypoint events, and currentState exposes the mission state.
 */
package com.galsatro.drone.missionv2

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener

interface IWaypointV2Mission {
     val currentState : WaypointMissionState
     fun startMission(result : CompletionCallback<HEQError?>)
     fun stopMission(result : CompletionCallback<HEQError?>)
     fun pauseMission(result : CompletionCallback<HEQError?>)
     fun resumeMission(result : CompletionCallback<HEQError?>)
     fun uploadMission(result : CompletionCallback<HEQError?>)
     fun downloadMission(result : CompletionCallback<HEQError?>)
     fun clearMission(result : CompletionCallback<HEQError?>)

     fun addWaypointEventListener(listener : WaypointMissionOperatorListener)
     fun removeWaypointEventListener(listener : WaypointMissionOperatorListener)
     /**
      * Overload of startMission that also takes a starting waypoint index; the interface sets no
      * range for it.
      */
     fun startMission(startIndex : Int,result : CompletionCallback<HEQError?>)
}
