/*
 * Converts EXTENDED_SYS_STATE, two unsigned byte state codes, between its fields and a MAVLink
 * packet. pack writes vtol_state then landed_state, unpack reads them in that order, and the
 * packet constructor copies the header before decoding.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message EXTENDED_SYS_STATE (245) from common.xml. Fields in wire order.
 */
public class msg_extended_sys_state extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_EXTENDED_SYS_STATE = 245;
    /**
     * 2 bytes, one for each state code.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_EXTENDED_SYS_STATE;

    /**
     * Held in short so the 0..255 range of a uint8 stays non-negative.
     */
    public short vtol_state;
    public short landed_state;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_EXTENDED_SYS_STATE;
        packet.payload.putUnsignedByte(vtol_state);
        packet.payload.putUnsignedByte(landed_state);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.vtol_state = payload.getUnsignedByte();
        this.landed_state = payload.getUnsignedByte();
    }

    public msg_extended_sys_state() {
        msgid = MAVLINK_MSG_ID_EXTENDED_SYS_STATE;
    }

    /**
     * sysid, compid and the frame flag are copied from the packet before unpack; a null packet
     * throws at the first of these reads.
     */
    public msg_extended_sys_state(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_EXTENDED_SYS_STATE;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_EXTENDED_SYS_STATE - sysid:" + sysid + " compid:" + compid +
                " vtol_state:" + vtol_state + " landed_state:" + landed_state;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_EXTENDED_SYS_STATE";
    }
}
