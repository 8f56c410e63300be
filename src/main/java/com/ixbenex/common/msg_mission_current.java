/*
 * Holds the current mission position and converts it to and from a MAVLinkPacket. In a MAVLink 1
 * frame only seq is encoded. MAVLink 2 frames add the total, the state and mode bytes, and three
 * 32-bit identifiers. unpack() follows the same order and the same isMavlink2 check as pack(). The
 * packet constructor copies the flag from the packet before decoding.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_CURRENT (42) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_mission_current extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MISSION_CURRENT = 42;
    /**
     * 18 bytes = seq 2 as the only base field + total 2 + mission_state 1 + mission_mode 1 + three
     * ids of 4 bytes each (16 extension).
     */
    public static final int MAVLINK_MSG_LENGTH = 18;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_CURRENT;

    public int seq;
    public int total;
    public short mission_state;
    public short mission_mode;
    /**
     * The three ids are unsigned 32-bit values kept in longs so that they never read back as
     * negative.
     */
    public long mission_id;
    public long fence_id;
    public long rally_points_id;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MISSION_CURRENT;
        // seq is the whole base payload, so a MAVLink 1 frame receives just these 2 bytes of field
        // values.
        packet.payload.putUnsignedShort(seq);
        if (isMavlink2) {
            packet.payload.putUnsignedShort(total);
            packet.payload.putUnsignedByte(mission_state);
            packet.payload.putUnsignedByte(mission_mode);
            packet.payload.putUnsignedInt(mission_id);
            packet.payload.putUnsignedInt(fence_id);
            packet.payload.putUnsignedInt(rally_points_id);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.seq = payload.getUnsignedShort();
        // When isMavlink2 is false, every field except seq keeps its prior value, which is 0 on a
        // newly built object.
        if (isMavlink2) {
            this.total = payload.getUnsignedShort();
            this.mission_state = payload.getUnsignedByte();
            this.mission_mode = payload.getUnsignedByte();
            this.mission_id = payload.getUnsignedInt();
            this.fence_id = payload.getUnsignedInt();
            this.rally_points_id = payload.getUnsignedInt();
        }
    }

    public msg_mission_current() {
        msgid = MAVLINK_MSG_ID_MISSION_CURRENT;
    }

    public msg_mission_current(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MISSION_CURRENT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_CURRENT - sysid:" + sysid + " compid:" + compid + " seq:" +
                seq + " total:" + total + " mission_state:" + mission_state + " mission_mode:" +
                mission_mode + " mission_id:" + mission_id + " fence_id:" + fence_id +
                " rally_points_id:" + rally_points_id;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_CURRENT";
    }
}
