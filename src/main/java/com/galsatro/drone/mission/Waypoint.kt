/*
 * Holds one route point: its index, its type, a coordinate, altitude 100 and speed 10 by default,
 * and its own list of actions.
 */
package com.galsatro.drone.mission

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.WaypointType

/**
 * Main: 航点信息
 */
class Waypoint() {

    /**
     * 航点编号
     * */
    var index = 0

    /**
     * 航点类型
     * */
    var type = WaypointType.WAYPOINT

    /**
     * 航点经纬度信息
     * */
    var coordinate = LocationCoordinate2D(0.0, 0.0)

    /**
     * 航点高度信息
     * */
    var altitude = 100f

    /**
     * 航点飞行速度
     * */
    var speed = 10f

    /**
     * 航点任务动作信息
     * */
    var waypointActions: MutableList<WaypointAction> = mutableListOf()

    /**
     * Appends to the end, so actions keep the order they were added in, and duplicates are kept.
     */
    fun addAction(waypointAction: WaypointAction) {
        waypointActions.add(waypointAction)
    }

    /**
     * Removes only the first equal entry and does nothing if none matches.
     */
    fun removeAction(waypointAction: WaypointAction) {
        waypointActions.remove(waypointAction)
    }
}
