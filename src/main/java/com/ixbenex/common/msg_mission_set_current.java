/*
 * Encodes and decodes the four-byte MISSION_SET_CURRENT message: a sequence number followed by
 * target system and component bytes. pack and unpack use the same field order. The layout has no
 * extension, so it is the same in both protocol versions. The packet constructor copies the header
 * ids and the flag from the packet, then decodes.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_SET_CURRENT (41) from common.xml. Fields in wire order.
 */
public class msg_mission_set_current extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MISSION_SET_CURRENT = 41;
    /**
     * seq (2) + target_system (1) + target_component (1) = 4.
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_SET_CURRENT;

    /**
     * Unsigned 16-bit, held in int so values up to 65535 stay positive.
     */
    public int seq;
    /**
     * Unsigned one-byte fields held in short to avoid sign extension.
     */
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MISSION_SET_CURRENT;
        // seq goes first as the widest field; pack and unpack must keep this order in step.
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds so the three reads cover bytes 0 to 3.
        payload.resetIndex();
        this.seq = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_mission_set_current() {
        msgid = MAVLINK_MSG_ID_MISSION_SET_CURRENT;
    }

    public msg_mission_set_current(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MISSION_SET_CURRENT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // Copied for pack; this layout does not branch on the flag.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_SET_CURRENT - sysid:" + sysid + " compid:" + compid +
                " seq:" + seq + " target_system:" + target_system + " target_component:" +
                target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_SET_CURRENT";
    }
}
