/*
 * Encodes and decodes MISSION_REQUEST_LIST, which carries only a target system, a target component
 * and, in MAVLink 2, a mission_type. pack writes the bytes in that order, and unpack reads them
 * back in the same order after rewinding the payload. The inherited isMavlink2 flag decides in
 * both methods whether the third byte exists. The packet constructor sets that flag from the
 * packet before unpack runs.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_REQUEST_LIST (43) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_mission_request_list extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MISSION_REQUEST_LIST = 43;
    /**
     * Two target bytes plus the one-byte mission_type extension give 3; a MAVLink 1 pack writes 2.
     */
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_REQUEST_LIST;

    /**
     * Unsigned bytes on the wire, held in short so 128..255 stay positive.
     */
    public short target_system;
    public short target_component;
    public short mission_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MISSION_REQUEST_LIST;
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // Only MAVLink 2 frames carry the extension byte.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(mission_type);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Starts decoding from byte 0.
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // For MAVLink 1 the field keeps its prior value, 0 on a new instance.
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
        }
    }

    public msg_mission_request_list() {
        msgid = MAVLINK_MSG_ID_MISSION_REQUEST_LIST;
    }

    public msg_mission_request_list(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MISSION_REQUEST_LIST;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // Assigned before unpack because unpack reads it to choose the layout.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_REQUEST_LIST - sysid:" + sysid + " compid:" + compid +
                " target_system:" + target_system + " target_component:" + target_component +
                " mission_type:" + mission_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_REQUEST_LIST";
    }
}
