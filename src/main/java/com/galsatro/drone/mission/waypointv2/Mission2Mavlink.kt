/*
 * Turns a WaypointMission and its actions back into a flat, sequenced list of MAVLink integer
 * mission items. waypoint2Mavlink builds one item per waypoint, and right after each one
 * action2Mavlink handles the actions whose trigger startIndex equals that waypoint's position.
 * Hover and loiter actions rewrite the waypoint item just added. Camera and video actions become
 * separate items whose seq temporarily holds the waypoint index. mission2Mavlink then places each
 * waypoint item before its action items and renumbers seq from 0; the returned list is the
 * instance's own buffer, which the next call clears and refills.
 */
package com.galsatro.drone.mission.waypointv2

import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.CameraTriggerIntervalActuator
import com.galsatro.drone.mission.action.HoverActuator
import com.galsatro.drone.mission.action.LoiterALTActuator
import com.galsatro.drone.mission.action.LoiterActuator
import com.galsatro.drone.mission.action.LoiterTimeActuator
import com.galsatro.drone.mission.action.StartImageCaptureActuator
import com.galsatro.drone.mission.action.StartVideoCaptureActuator
import com.galsatro.drone.mission.action.StopVideoCaptureActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.WaypointType
import com.ixbenex.common.msg_mission_item_int

/**
 * Flattens a WaypointMission plus its actions back into one MAVLink item list. The action list
 * and the item lists are all replaced on each call.
 */
class Mission2Mavlink {
    /**
     * Assigned at the start of mission2Mavlink, before waypoint2Mavlink reads it; the private
     * helpers depend on that order.
     */
    private lateinit var waypointMission: WaypointMission
    private val mavlinkItems: MutableList<msg_mission_item_int> = ArrayList()
    private val waypointItems: MutableList<msg_mission_item_int> = ArrayList()
    private val actionItems: MutableList<msg_mission_item_int> = ArrayList()
    /**
     * Private copy of the caller's actions, refilled on each call.
     */
    private var actions: MutableList<WaypointAction> = ArrayList()

    fun mission2Mavlink(waypointMission: WaypointMission, waypointActions: List<WaypointAction>): List<msg_mission_item_int> {
        this.waypointMission = waypointMission
        this.actions.clear()
        this.actions.addAll(waypointActions)
        mavlinkItems.clear()
        waypointItems.clear()
        actionItems.clear()
        waypoint2Mavlink()
        // i is the waypoint's position, compared with the waypoint index that action2Mavlink
        // stored in each action item's seq.
        var i = 0
        // Example: waypoints A, B, C with one camera item tagged 1 give A, B, camera, C; action
        // items keep their original order within a waypoint.
        waypointItems.forEach { item ->
            mavlinkItems.add(item)
            //规划航点和动作被重新拆开了，接下来要重新进行重组
            val actions = actionItems.filter { actionItem ->
                actionItem.seq == i
            }
            if (actions.isNotEmpty()) {
                mavlinkItems.addAll(actions)
            }
            i++
        }
        var k = 0
        // Overwrites the temporary waypoint-index seq values with final 0-based positions, so the
        // example above becomes seq 0, 1, 2, 3.
        mavlinkItems.forEach { item ->
            item.seq = k
            k++
        }
        return mavlinkItems
    }

    private fun waypoint2Mavlink() {
        var count = 0
        waypointMission.waypointList.forEach { waypoint ->
            val msg = msg_mission_item_int()
            // Every waypoint item starts with frame 6 and param4 NaN; only the return branch
            // overrides both.
            msg.frame = 6
            msg.param4 = Float.NaN
            // Degrees are scaled by 1e7 and truncated toward zero, e.g. 31.12345678 becomes
            // 311234567.
            msg.x = (waypoint.coordinate.latitude * 10000000).toInt()
            msg.y = (waypoint.coordinate.longitude * 10000000).toInt()
            msg.z = waypoint.altitude
            // Other waypoint types get no command here and keep whatever the new message already
            // holds.
            when (waypoint.type) {
                WaypointType.TAKEOFF -> {//起飞
                    msg.command = 84
                }
                WaypointType.WAYPOINT -> {//航点
                    msg.command = 16
                }
                WaypointType.RETURN_TO_LAUNCH -> {//返航
                    msg.command = 20
                    msg.param4 = 0f
                    msg.frame = 2
                }
                WaypointType.LAND -> {
                    msg.command = 21
                }
                else -> {
                }
            }
            waypointItems.add(msg)
            // Called right after the add with the post-incremented index, so waypointItems.last()
            // inside action2Mavlink is this waypoint's item and the index is its 0-based position.
            action2Mavlink(count++)
        }
    }

    /**
     * 动作和航点被拆开，动作上有索引标志属于哪个航点，这里让索引相同的动作和航点在一起
     */
    private fun action2Mavlink(waypointIndex: Int) {
        // Actions with a null trigger never match, since the safe call yields null, which is not
        // equal to any index.
        val actions = actions.filter { action ->
            action.trigger?.startIndex == waypointIndex
        }
        if (actions.isNotEmpty()) {
            actions.forEach {
                // This return leaves action2Mavlink itself, not just the lambda, so a null
                // actuator stops conversion of the remaining actions for this waypoint.
                val trigger = it.trigger ?: return
                val actuator = it.actuator ?: return
                trigger.associatedTimingType
                val msg = msg_mission_item_int()
                // Temporary value: mission2Mavlink groups action items by it and then overwrites
                // it.
                msg.seq = waypointIndex
                // 如果动作和航点不在一起，需要修改这里进来的值
                when (actuator.actuatorType) {
                    // Actuator types not listed below produce no item and leave the waypoint item
                    // unchanged.
                    ActuatorType.SET_CAM_TRIG_DIST -> {
                        msg.frame = 2
                        msg.command = 206
                        val distanceActuator = actuator as CameraTriggerDistanceActuator
                        // When disabled, param1 and param3 are not set here, but the item is still
                        // emitted.
                        if (distanceActuator.enable) {
                            msg.param1 = distanceActuator.distance
                            msg.param3 = 1f
                        }
                        actionItems.add(msg)
                    }
                    ActuatorType.SET_CAM_TRIG_INTERVAL -> {
                        msg.frame = 2
                        msg.command = 214
                        val intervalActuator = actuator as CameraTriggerIntervalActuator
                        if (intervalActuator.enable) {
                            msg.param1 = intervalActuator.time
                            msg.param3 = 1f
                        }
                        actionItems.add(msg)
                    }
                    ActuatorType.STOP_IMAGE_CAPTURE -> {
                        msg.frame = 2
                        msg.command = 2001
                        //？两个参数是干啥，如果都用float.nan，能起到什么作用
                        msg.param2 = Float.NaN
                        msg.param3 = Float.NaN
                        msg.param4 = Float.NaN
                        msg.z = Float.NaN
                        actionItems.add(msg)
                    }
                    ActuatorType.START_IMAGE_CAPTURE -> {
                        msg.frame = 2
                        msg.command = 2000
                        val startImageCaptureActuator = actuator as StartImageCaptureActuator
                        // Integer settings are converted to Float because every param slot is a
                        // Float.
                        msg.param2 = startImageCaptureActuator.interval.toFloat()
                        msg.param3 = startImageCaptureActuator.totalImages.toFloat()
                        msg.param4 = startImageCaptureActuator.sequenceNumber.toFloat()
                        actionItems.add(msg)
                    }
                    ActuatorType.STOP_VIDEO_CAPTURE -> {
                        msg.frame = 2
                        val stopVideoActuator = actuator as StopVideoCaptureActuator
                        msg.command = 2501
                        msg.param1 = stopVideoActuator.streamIndex.toFloat()
                        msg.param2 = Float.NaN
                        msg.param3 = Float.NaN
                        msg.param4 = Float.NaN
                        // Video items set x and y to 0 and z to NaN explicitly; the image-capture
                        // items above leave x and y untouched.
                        msg.x = 0
                        msg.y = 0
                        msg.z = Float.NaN
                        actionItems.add(msg)
                    }
                    ActuatorType.START_VIDEO_CAPTURE -> {
                        msg.frame = 2
                        val startVideoActuator = actuator as StartVideoCaptureActuator
                        msg.command = 2500
                        msg.param1 = startVideoActuator.streamIndex.toFloat()
                        msg.param2 = startVideoActuator.statusFrequency.toFloat()
                        msg.param3 = Float.NaN
                        msg.param4 = Float.NaN
                        msg.x = 0
                        msg.y = 0
                        msg.z = Float.NaN
                        actionItems.add(msg)
                    }
                    ActuatorType.HOVER -> {
                        // Hover produces no separate item. Its time goes into param1 of the
                        // waypoint item just added, which Mavlink2Mission reads back as a hover
                        // action when it is nonzero.
                        waypointItems.last().param1 = (actuator as HoverActuator).hoverTime.toFloat()
                    }
                    ActuatorType.LOITER_ALT -> {
                        val waypoint = waypointItems.last()
                        val loiterAltActuator = actuator as LoiterALTActuator
                        // Replaces the waypoint's command. If several loiter actions share one
                        // waypoint, the last one processed decides the command and overwrites the
                        // params they share.
                        waypoint.command = 31
                        waypoint.param1 = 1f
                        waypoint.param2 = loiterAltActuator.radius
                        // The enum value becomes param4; Mavlink2Mission reads 1 as Tangent and
                        // anything else as Center.
                        waypoint.param4 = loiterAltActuator.xTrackType.value.toFloat()
                        waypoint.z = loiterAltActuator.height
                    }
                    ActuatorType.LOITER_TIME -> {
                        val waypoint = waypointItems.last()
                        val loiterTimeActuator = actuator as LoiterTimeActuator
                        waypoint.command = 19
                        // Time goes to param1 and radius to param3, the slots Mavlink2Mission
                        // reads for command 19.
                        waypoint.param1 = loiterTimeActuator.time.toFloat()  //time
                        waypoint.param3 = loiterTimeActuator.radius
                        waypoint.param4 = loiterTimeActuator.xTrackType.value.toFloat()
                        waypoint.z = loiterTimeActuator.height //高度
                    }
                    ActuatorType.LOITER -> {
                        val waypoint = waypointItems.last()
                        val loiterActuator = actuator as LoiterActuator
                        // Only the command and radius change; param4 stays NaN and z keeps the
                        // waypoint altitude.
                        waypoint.command = 17
                        waypoint.param3 = loiterActuator.radius
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
