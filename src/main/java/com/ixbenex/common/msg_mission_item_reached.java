/*
 * Encodes and decodes the two-byte MISSION_ITEM_REACHED message, whose only payload field is seq.
 * pack writes seq into a new packet, and unpack reads it back from the start of a payload. The
 * packet constructor copies the header ids and the version flag and then decodes. The message has
 * no extension fields, so the layout is the same in MAVLink 1 and 2.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_ITEM_REACHED (46) from common.xml. Fields in wire order.
 */
public class msg_mission_item_reached extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MISSION_ITEM_REACHED = 46;
    /**
     * A single unsigned 16-bit seq gives 2 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ITEM_REACHED;

    /**
     * Unsigned 16-bit on the wire, held in int so 0..65535 is representable.
     */
    public int seq;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MISSION_ITEM_REACHED;
        packet.payload.putUnsignedShort(seq);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds first so seq is always taken from bytes 0 and 1.
        payload.resetIndex();
        this.seq = payload.getUnsignedShort();
    }

    public msg_mission_item_reached() {
        msgid = MAVLINK_MSG_ID_MISSION_ITEM_REACHED;
    }

    public msg_mission_item_reached(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MISSION_ITEM_REACHED;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // The flag is copied for consistency with pack; this message has no extension field that
        // depends on it.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_ITEM_REACHED - sysid:" + sysid + " compid:" + compid +
                " seq:" + seq;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_ITEM_REACHED";
    }
}
