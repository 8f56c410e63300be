/*
 * Callback contract for waypoint changes on the map. onAdd carries the Waypoint itself and
 * defaults fromUser to false. Drag, removal and selection identify the waypoint by index.
 */
package com.galsatro.mission.mapui.waypoint

import com.galsatro.drone.mission.Waypoint
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

interface WaypointV2Event {

    //添加新航点 fromUser:是否是手动添加的航点
    fun onAdd(waypoint: Waypoint, fromUser: Boolean = false)
    fun onDrag(index: Int, heqLatLng: HEQLatLng)
    fun onRemove(index: Int)

    fun onChecked(index: Int)
}
