/*
 * Declares a map contract for waypoint editing. Selection and removal address a waypoint by list
 * index, while updates pass a whole Waypoint. User actions are reported through a WaypointV2Event.
 * The interface does not extend IMapComponent, and the MapWidget is supplied through attachMap.
 */
package com.galsatro.mission.mapui.waypoint

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

interface IWaypointV2Map {
    interface LoadAllCallBack{
        /**
         * Receives loading progress as an Int while loadAllWaypoint works through the list.
         */
        fun onProgress(progress: Int)
    }
    fun updateWaypoint(waypoint: Waypoint)
    fun selectWaypoint(index: Int)
    fun setWaypointEvent(waypointV2Event: WaypointV2Event?)
    fun attachMap(map: MapWidget)
    fun removeWaypoint(index: Int)
    fun loadAllWaypoint(waypointList: List<Waypoint>, loadAllCallBack: LoadAllCallBack)
    fun enableEdit(enable: Boolean)
    fun setLaunchPoint(heqLatLng: HEQLatLng)
    /**
     * The result arrives through a callback whose HEQError type is nullable.
     */
    fun reverseAirline(result: CompletionCallback<HEQError?>)

}
