/*
 * Holds an acknowledgement of a mission transfer and converts it to and from a MAVLinkPacket.
 * pack() writes three unsigned bytes in every frame. It adds mission_type and opaque_id only when
 * isMavlink2 is set. unpack() reads in the same order under the same check. The packet constructor
 * sets the frame version from the packet before decoding.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_ACK (47) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_mission_ack extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MISSION_ACK = 47;
    /**
     * 8 bytes = target_system, target_component, type 1 each (3) + mission_type 1 + opaque_id 4 as
     * extensions.
     */
    public static final int MAVLINK_MSG_LENGTH = 8;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ACK;

    public short target_system;
    public short target_component;
    public short type;
    public short mission_type;
    /**
     * An unsigned 32-bit value held in a long so that the full range stays non-negative.
     */
    public long opaque_id;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MISSION_ACK;
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(type);
        // For a MAVLink 1 frame only the first 3 bytes receive field values.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(mission_type);
            packet.payload.putUnsignedInt(opaque_id);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.type = payload.getUnsignedByte();
        // When isMavlink2 is false, mission_type and opaque_id keep their previous values, which
        // are 0 on a fresh object.
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
            this.opaque_id = payload.getUnsignedInt();
        }
    }

    public msg_mission_ack() {
        msgid = MAVLINK_MSG_ID_MISSION_ACK;
    }

    public msg_mission_ack(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MISSION_ACK;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_ACK - sysid:" + sysid + " compid:" + compid +
                " target_system:" + target_system + " target_component:" + target_component +
                " type:" + type + " mission_type:" + mission_type + " opaque_id:" + opaque_id;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_ACK";
    }
}
