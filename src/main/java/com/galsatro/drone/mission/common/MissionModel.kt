/*
 * Translates a flight mission between MAVLink integer mission items and an in-memory model of
 * waypoints plus separate waypoint actions. fromMavlink passes each item to msgInt2Waypoint, which
 * does one of three things: it appends a waypoint, attaches an action to a waypoint by index, or
 * records how the mission ends. toMavlink walks the waypoints in order and emits each one. It then
 * emits, or folds into that item, the actions whose trigger index matches it, and closes with a
 * land or return-to-launch item. The two lists are linked only by that index, so their order must
 * stay in step. The companion keeps one shared, replaceable model.
 */
package com.galsatro.drone.mission.common

import com.galsatro.drone.camera.CameraSensorParam
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.CameraTriggerIntervalActuator
import com.galsatro.drone.mission.action.HoverActuator
import com.galsatro.drone.mission.action.LoiterALTActuator
import com.galsatro.drone.mission.action.LoiterTimeActuator
import com.galsatro.drone.mission.action.StartImageCaptureActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointActionManager
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.HeightMode
import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointType
import com.ixbenex.common.msg_mission_item_int

/**
 * @descrpton 飞行任务模型
 *
 */
class MissionModel {
    var fileName: String = ""
    var missionType = MissionType.UNKNOWN
    var waypointList: MutableList<Waypoint> = arrayListOf()
    var cameraParams: CameraSensorParam? = null
    var heightMode: HeightMode = HeightMode.RelativeToStartPoint
    /**
     * Each entry's trigger startIndex is a position in waypointList, so inserting, removing or
     * reordering waypoints without adjusting these indices moves actions onto other waypoints.
     */
    var waypointActionList: MutableList<WaypointAction> = arrayListOf()
    var finishedAction: WaypointMissionFinishedAction = WaypointMissionFinishedAction.GO_HOME
    var rcLossSignalAction: MissionLossSignalAction = MissionLossSignalAction.GO_HOME
    var polygon: List<LocationCoordinate2D>? = null
    var line: List<LocationCoordinate2D>? = null

    var globalSpeed = 10f
    var globalHeight = 100f
    var globalHoverTime = 5f

    /**
     * Only fromMavlink sets this, on a VTOL takeoff item (84), and nothing here sets it back to
     * false.
     */
    var isVTOL = false

    var surveyParam: SurveyParam = SurveyParam()

    /**
     * Appends to the current lists rather than replacing them, so importing twice into the same
     * model duplicates every waypoint and action; use a fresh or reset instance.
     */
    fun fromMavlink(items: List<msg_mission_item_int>) {
        for (msg in items) {
            msgInt2Waypoint(msg)
        }
    }

    private fun msgInt2Waypoint(msg_int: msg_mission_item_int) {
        val waypoint = Waypoint()
        // x and y are degrees scaled by 1e7, so x = 473977418 becomes latitude 47.3977418.
        waypoint.coordinate = LocationCoordinate2D(
            msg_int.x / 1E7,
            msg_int.y / 1E7
        )
        waypoint.altitude = msg_int.z

        //解析waypoint
        when (msg_int.command.toLong()) {
            // MAV_CMD_NAV_LOITER_TIME
            19L -> {
                // Tagged LOITER_ALT, so toMavlink first gives it command 31; the loiter-time
                // action added below then switches that item back to 19 on export.
                waypoint.type = WaypointType.LOITER_ALT
                val loiterTimeActuator =
                    LoiterTimeActuator()
                loiterTimeActuator.height = msg_int.z
                // param1 is in seconds and is stored as milliseconds, so 2.5 s becomes 2500 ms.
                loiterTimeActuator.time = (msg_int.param1 * 1000).toInt()
                val builder = WaypointReachTrigger()
                // Read before this waypoint is appended at the end, so size equals the index the
                // new waypoint will take; with 3 waypoints already read, the index is 3.
                builder.startIndex = waypointList.size
                val action: WaypointAction = WaypointAction.Builder()
                    .setTrigger(builder)
                    .setActuator(loiterTimeActuator)
                    .build()
                waypointActionList.add(action)
            }
            // MAV_CMD_NAV_VTOL_TAKEOFF
            84L -> {
                waypoint.type = WaypointType.TAKEOFF
                // Every TAKEOFF waypoint is exported as command 84, so a plain takeoff (22) read
                // in also comes back out as a VTOL takeoff.
                isVTOL = true
            }
            // MAV_CMD_NAV_TAKEOFF
            22L -> waypoint.type = WaypointType.TAKEOFF
            // MAV_CMD_NAV_LAND
            21L -> {
                // Returning skips the add at the end, so land and return-to-launch items never
                // become waypoints; whichever of them is read last decides finishedAction.
                finishedAction = WaypointMissionFinishedAction.AUTO_LAND
                return
            }
            // MAV_CMD_NAV_WAYPOINT, a non-zero param1 is the hover time
            16L -> {
                // Any non-zero value, including a negative one, creates the hover; toInt
                // truncates, so 2.7 s becomes 2.
                if (msg_int.param1 != 0f) {
                    val hoverActuator = HoverActuator()
                    hoverActuator.hoverTime = msg_int.param1.toInt()
                    val trigger = WaypointReachTrigger()
                    trigger.startIndex = waypointList.size
                    val action: WaypointAction = WaypointAction.Builder()
                        .setTrigger(trigger)
                        .setActuator(hoverActuator)
                        .build()
                    waypointActionList.add(action)
                }
            }
            // MAV_CMD_NAV_LOITER_TO_ALT
            31L -> {
                // The height copied here is the same z already stored on the waypoint.
                waypoint.type = WaypointType.LOITER_ALT
                val loiterAltActuator =
                    LoiterALTActuator()
                loiterAltActuator.height = msg_int.z
                val builder = WaypointReachTrigger()
                builder.startIndex = waypointList.size
                val action: WaypointAction = WaypointAction.Builder()
                    .setTrigger(builder)
                    .setActuator(loiterAltActuator)
                    .build()
                waypointActionList.add(action)
            }
            // MAV_CMD_NAV_RETURN_TO_LAUNCH
            20L -> {
                finishedAction = WaypointMissionFinishedAction.GO_HOME
                return
            }
            else -> {
                // other commands are actions of the previous waypoint
                val waypointAction: WaypointAction =
                    WaypointActionManager.parseAction(msg_int, waypointList.size - 1) ?: return
                // Attached to the last waypoint read so far; before any waypoint the index passed
                // is -1, and items for which parseAction returns null are dropped.
                waypointActionList.add(waypointAction)
                return
            }
        }
        waypointList.add(waypoint)
    }

    /**
     * Builds the items in mission order: each waypoint item, then the extra items from its
     * actions, then one closing land or return-to-launch item.
     */
    fun toMavlink(): List<msg_mission_item_int> {
        val lists: MutableList<msg_mission_item_int> = ArrayList()

        // waypoints
        var seq = 0
        for (waypoint in waypointList) {
            val msg_int = msg_mission_item_int()
            // MAV_FRAME_GLOBAL_RELATIVE_ALT_INT
            msg_int.frame = 6
            // toInt truncates toward zero, reversing the 1e7 division done on import.
            msg_int.x = (waypoint.coordinate.latitude * 1e7).toInt()
            msg_int.y = (waypoint.coordinate.longitude * 1e7).toInt()
            msg_int.z = waypoint.altitude
            msg_int.autocontinue = 1
            // seq counts waypoints only, not the action items added between them, so it equals the
            // waypoint's index and matches the startIndex set in msgInt2Waypoint.
            msg_int.seq = seq++
            when (waypoint.type) {
                WaypointType.TAKEOFF -> {
                    // MAV_CMD_NAV_VTOL_TAKEOFF in MAV_FRAME_MISSION
                    msg_int.command = 84
                    msg_int.frame = 2
                }

                WaypointType.WAYPOINT -> msg_int.command = 16
                WaypointType.LOITER_ALT -> msg_int.command = 31
                else -> {}
            }


            val actions: MutableList<WaypointAction> = ArrayList()
            for (action in waypointActionList) {
                // Actions whose trigger is null are never exported.
                if (action.trigger != null && action.trigger!!.startIndex == msg_int.seq) {
                    actions.add(action)
                }
            }
            // Added before the actions are handled, so action items follow it and the loiter
            // searches below can find it; later edits to msg_int still show because the list holds
            // the same object.
            lists.add(msg_int)
            for (action in actions) {
                when (action.actuator?.actuatorType) {
                    ActuatorType.HOVER -> {
                        val actuator = action.actuator as HoverActuator
                        // The hover rides on the waypoint's own item (param1), already in the list.
                        msg_int.param1 = actuator.hoverTime.toFloat()
                    }
                    ActuatorType.LOITER_ALT -> {
                        val actuator = action.actuator as LoiterALTActuator
                        var loiterAlt: msg_mission_item_int? = null
                        // Scans backward for the nearest item with command 31, which is this
                        // waypoint's own item when its type is LOITER_ALT; if none exists
                        // loiterAlt stays null and nothing is written.
                        val iterator = lists.listIterator(lists.size)
                        while (iterator.hasPrevious()) {
                            val msg = iterator.previous()
                            if (msg.command == 31) {
                                loiterAlt = msg
                                break
                            }
                        }
                        loiterAlt?.command = 31
                        loiterAlt?.z = actuator.height
                        loiterAlt?.param2 = actuator.radius
                    }
                    ActuatorType.LOITER_TIME -> {
                        val actuator = action.actuator as LoiterTimeActuator
                        // Set before the search so the backward scan stops at this waypoint's own
                        // item, since none of the added action items use command 19.
                        msg_int.command = 19
                        var loiterTime: msg_mission_item_int? = null
                        val iterator = lists.listIterator(lists.size)
                        while (iterator.hasPrevious()) {
                            val msg = iterator.previous()
                            if (msg.command == 19) {
                                loiterTime = msg
                                break
                            }
                        }
                        loiterTime?.z = actuator.height
                        // Turns stored milliseconds back into seconds, e.g. 2500 becomes 2.5.
                        loiterTime?.param1 = actuator.time / 1000f
                    }
                    ActuatorType.START_VIDEO_CAPTURE -> {
                        // Action items get frame 2 (MAV_FRAME_MISSION) and no coordinates, and
                        // their seq is left as constructed.
                        val msg = msg_mission_item_int()
                        // MAV_CMD_VIDEO_START_CAPTURE; the branches below use 2501, 2000, 2001,
                        // 206 and 214 for the video stop, image start and stop, and camera-trigger
                        // commands.
                        msg.command = 2500
                        msg.frame = 2
                        lists.add(msg)
                    }
                    ActuatorType.STOP_VIDEO_CAPTURE -> {
                        val msg = msg_mission_item_int()
                        msg.command = 2501
                        msg.frame = 2
                        lists.add(msg)
                    }
                    ActuatorType.START_IMAGE_CAPTURE -> {
                        val actuator = action.actuator as StartImageCaptureActuator
                        val msg = msg_mission_item_int()
                        msg.command = 2000
                        msg.frame = 2
                        // Interval, total images and sequence number fill params 2 to 4 of
                        // MAV_CMD_IMAGE_START_CAPTURE; param1 stays as constructed.
                        msg.param2 = actuator.interval.toFloat()
                        msg.param3 = actuator.totalImages.toFloat()
                        msg.param4 = actuator.sequenceNumber.toFloat()
                        lists.add(msg)
                    }
                    ActuatorType.STOP_IMAGE_CAPTURE -> {
                        val msg = msg_mission_item_int()
                        msg.command = 2001
                        msg.frame = 2
                        lists.add(msg)
                    }
                    ActuatorType.SET_CAM_TRIG_DIST -> {
                        val actuator = action.actuator as CameraTriggerDistanceActuator
                        val msg = msg_mission_item_int()
                        msg.command = 206
                        msg.frame = 2
                        // param3 = 1 enables; a disabled trigger leaves param1 and param3 at 0.
                        if (actuator.enable) {
                            msg.param1 = actuator.distance
                            msg.param3 = 1f
                        }
                        lists.add(msg)
                    }
                    ActuatorType.SET_CAM_TRIG_INTERVAL -> {
                        val actuator = action.actuator as CameraTriggerIntervalActuator
                        val msg = msg_mission_item_int()
                        msg.command = 214
                        msg.frame = 2
                        // Same enable rule as the distance trigger above, with the time in param1.
                        if (actuator.enable) {
                            msg.param1 = actuator.time
                            msg.param3 = 1f
                        }
                        lists.add(msg)
                    }
                    else -> {}
                }
            }
        }

        // finish action
        if (finishedAction == WaypointMissionFinishedAction.AUTO_LAND) {
            // MAV_CMD_NAV_LAND at the last waypoint's position with z 0; last() throws
            // NoSuchElementException when waypointList is empty.
            val msg = msg_mission_item_int()
            msg.command = 21
            msg.frame = 2
            msg.x = (waypointList.last().coordinate.latitude * 1e7).toInt()
            msg.y = (waypointList.last().coordinate.longitude * 1e7).toInt()
            msg.z = 0f
            lists.add(msg)
        } else {
            // Any other finishedAction, not only GO_HOME, ends with MAV_CMD_NAV_RETURN_TO_LAUNCH
            // (20).
            val msg = msg_mission_item_int()
            msg.command = 20
            msg.frame = 2
            lists.add(msg)
        }

        return lists
    }

    /**
     * resetInstance swaps in a new object rather than clearing the old one, so references taken
     * from instance earlier keep pointing at the old model.
     */
    companion object {
        private var missionModel = MissionModel()

        val instance: MissionModel
            get() = missionModel
        /**
         * Java already sees the instance property as getInstance(), so this function is exposed to
         * Java as sharedInstance to avoid a clash.
         */
        @JvmName("sharedInstance") fun getInstance() = instance

        fun resetInstance() {
            missionModel = MissionModel()
        }
    }
}
