/*
 * Builds MAVLink messages and serializes them into ready-to-send byte arrays. Every builder fills
 * a message object and passes it to packet, which stamps this side's system and component ids from
 * MavlinkPropertyManager and then packs and encodes it. Command and parameter messages are
 * addressed to MavlinkPropertyManager.targetSystem with target component 0, so the shared target
 * must be set before these packets mean anything to the vehicle. Nothing is sent here; callers
 * hand the bytes to a transport.
 */
package com.galsatro.drone.fc.mavlink

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_command_ack
import com.ixbenex.common.msg_command_long
import com.ixbenex.common.msg_param_request_read
import com.ixbenex.common.msg_param_set

object MavlinkPacketUtils {
    /**
     * The passed message is mutated in place: its sysid and compid are overwritten before packing.
     * The Long component id is narrowed to Int.
     */
    fun packet(msg: MAVLinkMessage): ByteArray {
        msg.sysid = MavlinkPropertyManager.systemId
        msg.compid = MavlinkPropertyManager.componentId.toInt()
        return msg.pack().encodePacket()
    }

    /**
     * Sets no param fields, so param1 to param7 keep the message class's default values.
     */
    fun packetCommandLongEmpty(commandId: Long): ByteArray {
        return packet(
            msg_command_long().apply {
                target_system = MavlinkPropertyManager.targetSystem.toShort()
                target_component = 0
                command = commandId.toInt()
            }
        )
    }

    /**
     * Copies params positionally into param1 to param7. A shorter array leaves the remaining
     * fields at their defaults, and entries past index 6 are ignored. For example, a size-3 array
     * fills param1 to param3 only.
     */
    fun packetCommandLong(commandId: Long, params: FloatArray): ByteArray {
        return packet(
            msg_command_long().apply {
                target_system = MavlinkPropertyManager.targetSystem.toShort()
                target_component = 0
                command = commandId.toInt()

                if (params.isNotEmpty()) {
                    param1 = params[0]
                }
                if (params.size > 1) {
                    param2 = params[1]
                }
                if (params.size > 2) {
                    param3 = params[2]
                }
                if (params.size > 3) {
                    param4 = params[3]
                }
                if (params.size > 4) {
                    param5 = params[4]
                }
                if (params.size > 5) {
                    param6 = params[5]
                }
                if (params.size > 6) {
                    param7 = params[6]
                }
            }
        )
    }

    fun packetReadParam(paramId: String): ByteArray {
        return packet(
            msg_param_request_read().apply {
                target_system = MavlinkPropertyManager.targetSystem.toShort()
                target_component = 0
                // In MAVLink, a param_index of -1 tells the receiver to look the parameter up by
                // param_id instead of by index.
                param_index = -1
                setParam_Id(paramId)
            }
        )
    }

    fun packetSetParam(paramId: String, paramType: Long, paramValue: Float): ByteArray {
        return packet(
            msg_param_set().apply {
                target_system = MavlinkPropertyManager.targetSystem.toShort()
                target_component = 0
                setParam_Id(paramId)
                // The Long type code is narrowed to Short for the message field.
                param_type = paramType.toShort()
                param_value = paramValue
            }
        )
    }

    /**
     * Builds an acknowledgement carrying only the command and result, with no target fields set.
     * The Int result is narrowed to Short.
     */
    fun packetAck(commandId: Int, result: Int): ByteArray {
        return packet(
            msg_command_ack().apply {
                command = commandId
                this.result = result.toShort()
            }
        )
    }
}
