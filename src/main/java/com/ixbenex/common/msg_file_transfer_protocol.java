/*
 * Converts FILE_TRANSFER_PROTOCOL between its fields and a MAVLink packet: three target bytes
 * followed by a fixed 251-byte data block. pack always writes all 251 block bytes, unpack reads as
 * many as the array holds, and the packet constructor copies the header values before decoding.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message FILE_TRANSFER_PROTOCOL (110) from common.xml. Fields in wire order.
 */
public class msg_file_transfer_protocol extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL = 110;
    /**
     * 254 bytes: three target bytes plus the 251-byte block.
     */
    public static final int MAVLINK_MSG_LENGTH = 254;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;

    public short target_network;
    public short target_system;
    public short target_component;
    /**
     * Entries are uint8 values held as short, 0..255.
     */
    public short[] payload = new short[251];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;
        packet.payload.putUnsignedByte(target_network);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < 251; i++) {
            // Here payload is the field array while packet.payload is the output buffer; a shorter
            // array is zero-padded up to 251 bytes.
            packet.payload.putUnsignedByte(i < payload.length ? payload[i] : (short) 0);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.target_network = payload.getUnsignedByte();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // The parameter named payload shadows the field, so this.payload is the array being filled
        // and the bare payload is the source being read.
        for (int i = 0; i < this.payload.length; i++) {
            this.payload[i] = payload.getUnsignedByte();
        }
    }

    public msg_file_transfer_protocol() {
        msgid = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;
    }

    public msg_file_transfer_protocol(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL - sysid:" + sysid + " compid:" + compid +
                " target_network:" + target_network + " target_system:" + target_system +
                " target_component:" + target_component + " payload:" +
                java.util.Arrays.toString(payload);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL";
    }
}
