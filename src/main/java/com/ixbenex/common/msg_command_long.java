/*
 * Converts COMMAND_LONG between its public fields and a MAVLink packet with no extension fields.
 * pack writes seven float parameters, the 16-bit command number, both target ids and the
 * confirmation byte into a new packet in that order, and unpack reads the same sequence back. The
 * packet constructor copies the header values before decoding.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message COMMAND_LONG (76) from common.xml. Fields in wire order.
 */
public class msg_command_long extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_COMMAND_LONG = 76;
    /**
     * 33 bytes: seven 4-byte floats (28), a 16-bit command (2) and three single bytes (3).
     */
    public static final int MAVLINK_MSG_LENGTH = 33;
    private static final long serialVersionUID = MAVLINK_MSG_ID_COMMAND_LONG;

    public float param1;
    public float param2;
    public float param3;
    public float param4;
    public float param5;
    public float param6;
    public float param7;
    /**
     * uint16 command number held in int so 0..65535 stays non-negative.
     */
    public int command;
    /**
     * uint8 values held in short for the 0..255 range.
     */
    public short target_system;
    public short target_component;
    public short confirmation;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_COMMAND_LONG;
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putFloat(param5);
        packet.payload.putFloat(param6);
        packet.payload.putFloat(param7);
        // The floats come first because MAVLink wire order puts 4-byte fields ahead of narrower
        // ones; the 2-byte command and 1-byte ids follow.
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(confirmation);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reads mirror pack field for field. Swapping two params here silently exchanges their
        // values, since all seven share the float type.
        payload.resetIndex();
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.param3 = payload.getFloat();
        this.param4 = payload.getFloat();
        this.param5 = payload.getFloat();
        this.param6 = payload.getFloat();
        this.param7 = payload.getFloat();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.confirmation = payload.getUnsignedByte();
    }

    public msg_command_long() {
        msgid = MAVLINK_MSG_ID_COMMAND_LONG;
    }

    public msg_command_long(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_COMMAND_LONG;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_COMMAND_LONG - sysid:" + sysid + " compid:" + compid + " param1:" +
                param1 + " param2:" + param2 + " param3:" + param3 + " param4:" + param4 +
                " param5:" + param5 + " param6:" + param6 + " param7:" + param7 + " command:" +
                command + " target_system:" + target_system + " target_component:" +
                target_component + " confirmation:" + confirmation;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_COMMAND_LONG";
    }
}
