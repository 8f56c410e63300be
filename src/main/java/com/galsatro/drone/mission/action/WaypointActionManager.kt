/*
 * Turns mission item messages into WaypointAction objects for the camera commands handled here,
 * and returns null for anything else. The public parseAction picks a private parser by the
 * message's runtime type, one for msg_mission_item_int and one for msg_mission_item, and the two
 * parsers match case by case. Each parser switches on the command number and wraps a
 * WaypointReachTrigger bound to the caller's waypoint index. It fills an actuator from the message
 * params and builds the action with the default actionId of -1. The object holds no state.
 */
package com.galsatro.drone.mission.action

import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_mission_item
import com.ixbenex.common.msg_mission_item_int

object WaypointActionManager {

    /**
     * Parse a waypoint message into an action, otherwise returns null
     * @param startIndex the index of the mission waypoint associated with this action
     */
    fun parseAction(msg: MAVLinkMessage, startIndex: Int): WaypointAction? {
        // Any other message type returns null, so callers must read null as "no action" rather
        // than as an error.
        return when (msg) {
            is msg_mission_item_int -> parseActionInt(msg, startIndex)
            is msg_mission_item -> parseAction(msg, startIndex)
            else -> null
        }
    }

    /**
     * The trigger is always a WaypointReachTrigger, and setActionId is never called, so every
     * action built here keeps actionId -1.
     */
    private fun parseActionInt(msg: msg_mission_item_int, startIndex: Int): WaypointAction? {
        // Widening to Long lets the when match the Long literals below; an unlisted command falls
        // through to the else branch and yields null.
        val command = msg.command.toLong()

        when (command) {
            // MAV_CMD_IMAGE_STOP_CAPTURE
            2001L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        // Only startIndex is set here; endIndex stays -1, and associatedTimingType
                        // is After from WaypointReachTrigger's init block.
                        this.startIndex = startIndex
                    })
                    .setActuator(StopImageCaptureActuator())
                    .build()
            }

            // MAV_CMD_IMAGE_START_CAPTURE
            2000L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(StartImageCaptureActuator().apply {
                        // Float params are truncated toward zero by toInt, so a param2 of 2.7
                        // gives an interval of 2.
                        this.interval = msg.param2.toInt()
                        this.totalImages = msg.param3.toInt()
                        this.sequenceNumber = msg.param4.toInt()
                    })
                    .build()
            }

            // MAV_CMD_VIDEO_STOP_CAPTURE
            2501L -> {
                // Stop-video reads only param1, truncated into the stream index; the other params
                // are ignored.
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply { this.startIndex = startIndex })
                    .setActuator(StopVideoCaptureActuator().apply { this.streamIndex = msg.param1.toInt() })
                    .build()
            }

            // MAV_CMD_VIDEO_START_CAPTURE
            2500L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(StartVideoCaptureActuator().apply {
                        // param1 becomes the stream index and param2 the status frequency, both
                        // truncated to Int.
                        this.streamIndex = msg.param1.toInt()
                        this.statusFrequency = msg.param2.toInt()
                    })
                    .build()
            }

            // MAV_CMD_DO_SET_CAM_TRIGG_INTERVAL
            214L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(CameraTriggerIntervalActuator().apply {
                        // time is assigned before enable because the enable setter zeroes time
                        // when disabling; reversing the order would leave a disabled actuator
                        // holding param1.
                        this.time = msg.param1
                        // enable is true only when param3 truncates to exactly 1, so 1.9 enables
                        // and 2.0 disables.
                        this.enable = msg.param3.toInt() == 1
                    })
                    .build()
            }

            // MAV_CMD_DO_SET_CAM_TRIGG_DIST
            206L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(CameraTriggerDistanceActuator().apply {
                        // The order matters for the same reason: with param1 30 and param3 0,
                        // distance ends at 0, while with param3 1 it stays 30.
                        this.distance = msg.param1
                        this.enable = msg.param3.toInt() == 1
                    })
                    .build()
            }
            else -> return null
        }
    }

    /**
     * Repeats parseActionInt's command set and param mapping for msg_mission_item; a change to one
     * parser must be copied to the other, or the two message types will parse differently.
     */
    private fun parseAction(msg: msg_mission_item, startIndex: Int): WaypointAction? {
        val command = msg.command.toLong()

        when (command) {
            // MAV_CMD_IMAGE_STOP_CAPTURE
            2001L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(StopImageCaptureActuator())
                    .build()
            }

            // MAV_CMD_IMAGE_START_CAPTURE
            2000L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(StartImageCaptureActuator().apply {
                        // The same truncation applies here, so totalImages 0 (unlimited, per the
                        // actuator's doc) comes from any param3 between -1 and 1, exclusive.
                        this.interval = msg.param2.toInt()
                        this.totalImages = msg.param3.toInt()
                        this.sequenceNumber = msg.param4.toInt()
                    })
                    .build()
            }

            // MAV_CMD_VIDEO_STOP_CAPTURE
            2501L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply { this.startIndex = startIndex })
                    .setActuator(StopVideoCaptureActuator().apply { this.streamIndex = msg.param1.toInt() })
                    .build()
            }

            // MAV_CMD_VIDEO_START_CAPTURE
            2500L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(StartVideoCaptureActuator().apply {
                        this.streamIndex = msg.param1.toInt()
                        this.statusFrequency = msg.param2.toInt()
                    })
                    .build()
            }

            // MAV_CMD_DO_SET_CAM_TRIGG_INTERVAL
            214L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(CameraTriggerIntervalActuator().apply {
                        this.time = msg.param1
                        // As in the other parser, a param3 that does not truncate to 1 disables
                        // the trigger and resets time to 0.
                        this.enable = msg.param3.toInt() == 1
                    })
                    .build()
            }

            // MAV_CMD_DO_SET_CAM_TRIGG_DIST
            206L -> {
                return WaypointAction.Builder()
                    .setTrigger(WaypointReachTrigger().apply {
                        this.startIndex = startIndex
                    })
                    .setActuator(CameraTriggerDistanceActuator().apply {
                        // Assigned before enable so that the setter's reset to 0 wins when param3
                        // disables the trigger.
                        this.distance = msg.param1
                        this.enable = msg.param3.toInt() == 1
                    })
                    .build()
            }
            else -> return null
        }
    }
}
