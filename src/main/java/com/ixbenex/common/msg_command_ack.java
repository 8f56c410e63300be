/*
 * Converts COMMAND_ACK between its public fields and a MAVLink packet. Only command and result
 * form the base payload. progress, result_param2 and the two target ids are written and read only
 * when isMavlink2 is set, and the packet constructor sets that flag before calling unpack.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message COMMAND_ACK (77) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_command_ack extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_COMMAND_ACK = 77;
    /**
     * 10 bytes: the 3 base bytes (16-bit command, 8-bit result) plus 7 extension bytes (1 + 4 + 1
     * + 1).
     */
    public static final int MAVLINK_MSG_LENGTH = 10;
    private static final long serialVersionUID = MAVLINK_MSG_ID_COMMAND_ACK;

    public int command;
    public short result;
    public short progress;
    /**
     * Signed 32-bit on the wire, hence int rather than the wider types used for unsigned fields.
     */
    public int result_param2;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_COMMAND_ACK;
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(result);
        // A MAVLink 1 ack stops after result, so only 3 payload bytes are filled.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(progress);
            packet.payload.putInt(result_param2);
            packet.payload.putUnsignedByte(target_system);
            packet.payload.putUnsignedByte(target_component);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.command = payload.getUnsignedShort();
        this.result = payload.getUnsignedByte();
        // Skipping this branch leaves the extension fields of a MAVLink 1 ack at their previous
        // values.
        if (isMavlink2) {
            this.progress = payload.getUnsignedByte();
            this.result_param2 = payload.getInt();
            this.target_system = payload.getUnsignedByte();
            this.target_component = payload.getUnsignedByte();
        }
    }

    public msg_command_ack() {
        msgid = MAVLINK_MSG_ID_COMMAND_ACK;
    }

    public msg_command_ack(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_COMMAND_ACK;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_COMMAND_ACK - sysid:" + sysid + " compid:" + compid + " command:" +
                command + " result:" + result + " progress:" + progress + " result_param2:" +
                result_param2 + " target_system:" + target_system + " target_component:" +
                target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_COMMAND_ACK";
    }
}
