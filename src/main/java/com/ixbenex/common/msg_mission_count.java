/*
 * Holds a mission item count for a target system and component, and converts it to and from a
 * MAVLinkPacket. pack() writes count and the two target bytes in every frame. It adds mission_type
 * and opaque_id only when isMavlink2 is set. unpack() reads the same sequence under the same
 * check. The packet constructor copies the flag first.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_COUNT (44) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_mission_count extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MISSION_COUNT = 44;
    /**
     * 9 bytes = count 2 + target_system 1 + target_component 1 (4 base) + mission_type 1 +
     * opaque_id 4 (5 extension).
     */
    public static final int MAVLINK_MSG_LENGTH = 9;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_COUNT;

    /**
     * An unsigned 16-bit value kept in an int, covering 0..65535.
     */
    public int count;
    public short target_system;
    public short target_component;
    public short mission_type;
    public long opaque_id;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
        packet.payload.putUnsignedShort(count);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // The extension pair is written only for MAVLink 2, so a MAVLink 1 frame receives 4 bytes
        // of field values.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(mission_type);
            packet.payload.putUnsignedInt(opaque_id);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.count = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // Skipped for MAVLink 1, leaving mission_type and opaque_id at their current values.
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
            this.opaque_id = payload.getUnsignedInt();
        }
    }

    public msg_mission_count() {
        msgid = MAVLINK_MSG_ID_MISSION_COUNT;
    }

    public msg_mission_count(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MISSION_COUNT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_COUNT - sysid:" + sysid + " compid:" + compid + " count:" +
                count + " target_system:" + target_system + " target_component:" +
                target_component + " mission_type:" + mission_type + " opaque_id:" + opaque_id;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_COUNT";
    }
}
