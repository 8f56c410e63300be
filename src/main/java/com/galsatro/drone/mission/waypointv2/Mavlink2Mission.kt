/*
 * Converts a list of MAVLink integer mission items into a WaypointMission plus a separate list of
 * WaypointAction objects. mavlink2Mission feeds each item through msgInt2Waypoint. For the
 * commands it maps, that method adds one waypoint to the shared builder; for any other command it
 * only appends an action tied to the waypoint before it. Each action finds its waypoint through a
 * reach-trigger startIndex taken from the builder's waypoint count. Nothing is reset between
 * calls, so repeated calls append to the same builder and action list; read getWaypointMission and
 * getAction after all items are fed in.
 */
package com.galsatro.drone.mission.waypointv2

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.HoverActuator
import com.galsatro.drone.mission.action.LoiterALTActuator
import com.galsatro.drone.mission.action.LoiterActuator
import com.galsatro.drone.mission.action.LoiterTimeActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointActionManager
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.enums.XTrackType
import com.ixbenex.common.msg_mission_item_int

class Mavlink2Mission {
    /**
     * Shared by every call; its current waypoint count becomes the index of each new action.
     */
    private val planeMissionBuilder = WaypointMission.Builder()
    private val actions = mutableListOf<WaypointAction>()

    fun mavlink2Mission(mavlinkItems: List<msg_mission_item_int>) {
        mavlinkItems.forEach { item ->
            msgInt2Waypoint(item)
        }
    }

    fun getWaypointMission(): WaypointMission {
        return planeMissionBuilder.build()
    }

    fun getAction(): List<WaypointAction> {
        // Returns the live internal list, so later mavlink2Mission calls keep growing the list the
        // caller already holds.
        return actions
    }

    private fun msgInt2Waypoint(msg: msg_mission_item_int) {
        val waypoint = Waypoint()
        // Integer coordinates are scaled down by 1e7, e.g. x = 315000000 gives 31.5; z is copied
        // unchanged as the altitude.
        waypoint.coordinate =
            LocationCoordinate2D(msg.x / 10000000.0, msg.y / 10000000.0)
        waypoint.altitude = msg.z
        when (msg.command.toLong()) {
            84L -> {//起飞
                waypoint.type = WaypointType.TAKEOFF
            }
            16L -> {//航点
                waypoint.type = WaypointType.WAYPOINT
                // A param1 of 0 means no hover action; otherwise it is truncated, e.g. 2.7 becomes
                // a hover time of 2.
                if (msg.param1 != 0f) {
                    val waypointAction = WaypointAction.Builder()
                    val hoverActuator = HoverActuator()
                    hoverActuator.hoverTime = msg.param1.toInt()
                    val waypointTrigger = WaypointReachTrigger()
                    // Read before addWaypoint at the end of this method, so it equals the number
                    // of waypoints added before this one, which is this waypoint's position; the
                    // first waypoint gets 0.
                    waypointTrigger.startIndex = planeMissionBuilder.waypoints.size
                    waypointAction.setTrigger(waypointTrigger)
                    waypointAction.setActuator(hoverActuator)
                    actions.add(waypointAction.build())
                }
            }
            21L -> {//降落
                waypoint.type = WaypointType.LAND
                // Each LAND or return item calls setFinishedAction in item order, so when both are
                // present the later item's call comes last.
                planeMissionBuilder.setFinishedAction(WaypointMissionFinishedAction.AUTO_LAND)
            }
            20L -> {//返航
                waypoint.type = WaypointType.RETURN_TO_LAUNCH
                planeMissionBuilder.setFinishedAction(WaypointMissionFinishedAction.GO_HOME)
            }
            17L -> {//无限盘旋
                waypoint.type = WaypointType.WAYPOINT
                val waypointAction = WaypointAction.Builder()
                val actuator = LoiterActuator()
                // Radius comes from param3 here and for command 19, but from param2 for command
                // 31, matching the slots Mission2Mavlink writes them back to.
                actuator.radius = msg.param3
                val waypointTrigger = WaypointReachTrigger()
                waypointTrigger.startIndex = planeMissionBuilder.waypoints.size
                waypointAction.setTrigger(waypointTrigger)
                waypointAction.setActuator(actuator)
                actions.add(waypointAction.build())
            }
            19L -> {//盘旋时间
                waypoint.type = WaypointType.WAYPOINT
                val waypointAction = WaypointAction.Builder()
                val actuator = LoiterTimeActuator()
                actuator.height = msg.z
                actuator.radius = msg.param3
                actuator.time = msg.param1.toInt()
                // Only a param4 of exactly 1 selects Tangent; 0, any other value and NaN all give
                // Center.
                actuator.xTrackType = if (msg.param4 == 1f) XTrackType.Tangent else XTrackType.Center

                val waypointTrigger = WaypointReachTrigger()
                waypointTrigger.startIndex = planeMissionBuilder.waypoints.size

                waypointAction.setTrigger(waypointTrigger)
                waypointAction.setActuator(actuator)
                actions.add(waypointAction.build())
            }
            31L -> {//盘旋ALT
                waypoint.type = WaypointType.WAYPOINT
                val waypointAction = WaypointAction.Builder()
                val actuator = LoiterALTActuator()
                actuator.height = msg.z
                actuator.radius = msg.param2
                actuator.xTrackType =
                    if (msg.param4 == 1f) XTrackType.Tangent else XTrackType.Center

                val waypointTrigger = WaypointReachTrigger()
                waypointTrigger.startIndex = planeMissionBuilder.waypoints.size

                waypointAction.setTrigger(waypointTrigger)
                waypointAction.setActuator(actuator)
                actions.add(waypointAction.build())
            }
            else -> {
                // Unmapped commands attach to the last waypoint added; before any waypoint exists,
                // this index is -1.
                val actionIndex = planeMissionBuilder.waypoints.size - 1
                // A null from parseAction drops the item. Both paths return early, so no waypoint
                // is created for it.
                val action = WaypointActionManager.parseAction(msg, actionIndex) ?: return
                actions.add(action)
                return
            }
        }
        planeMissionBuilder.addWaypoint(waypoint)
    }
}
