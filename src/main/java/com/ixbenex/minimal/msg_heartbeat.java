/*
 * Maps the HEARTBEAT message to and from its 9-byte payload: a 32-bit custom_mode followed by five
 * unsigned bytes, written by pack and read by unpack in that order from the payload start. The
 * packet constructor copies the sender ids and frame version before unpacking, and the message has
 * no extension fields.
 */
package com.ixbenex.minimal;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message HEARTBEAT (0) from minimal.xml. Fields in wire order.
 */
public class msg_heartbeat extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_HEARTBEAT = 0;
    /**
     * 9 is 4 bytes of custom_mode plus five one-byte fields.
     */
    public static final int MAVLINK_MSG_LENGTH = 9;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HEARTBEAT;

    /**
     * A long because getUnsignedInt returns the unsigned 32-bit value, which can exceed the int
     * range.
     */
    public long custom_mode;
    public short type;
    public short autopilot;
    public short base_mode;
    public short system_status;
    /**
     * Starts at 3, so a new heartbeat sends 3 unless the field is changed; unpack replaces it with
     * the received byte.
     */
    public short mavlink_version = 3;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_HEARTBEAT;
        packet.payload.putUnsignedInt(custom_mode);
        packet.payload.putUnsignedByte(type);
        packet.payload.putUnsignedByte(autopilot);
        packet.payload.putUnsignedByte(base_mode);
        packet.payload.putUnsignedByte(system_status);
        packet.payload.putUnsignedByte(mavlink_version);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resets the read index so decoding always begins at custom_mode.
        payload.resetIndex();
        this.custom_mode = payload.getUnsignedInt();
        this.type = payload.getUnsignedByte();
        this.autopilot = payload.getUnsignedByte();
        this.base_mode = payload.getUnsignedByte();
        this.system_status = payload.getUnsignedByte();
        this.mavlink_version = payload.getUnsignedByte();
    }

    public msg_heartbeat() {
        msgid = MAVLINK_MSG_ID_HEARTBEAT;
    }

    public msg_heartbeat(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_HEARTBEAT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_HEARTBEAT - sysid:" + sysid + " compid:" + compid +
                " custom_mode:" + custom_mode + " type:" + type + " autopilot:" + autopilot +
                " base_mode:" + base_mode + " system_status:" + system_status +
                " mavlink_version:" + mavlink_version;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_HEARTBEAT";
    }
}
