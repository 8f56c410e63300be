/*
 * Encodes and decodes PARAM_REQUEST_READ, which names a parameter either by a signed index or by a
 * 16-byte id field. pack writes the index, the two target bytes, then exactly 16 id bytes, and
 * unpack reads them back in that order. setParam_Id turns a Java string into the fixed 16-byte id
 * used by pack. The message has no extensions, so the layout is the same for MAVLink 1 and 2.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message PARAM_REQUEST_READ (20) from common.xml. Fields in wire order.
 */
public class msg_param_request_read extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_PARAM_REQUEST_READ = 20;
    /**
     * param_index (2) + 2 target bytes + 16 id bytes = 20.
     */
    public static final int MAVLINK_MSG_LENGTH = 20;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_REQUEST_READ;

    /**
     * Signed 16-bit, written with putShort, unlike the unsigned index in PARAM_VALUE, so negative
     * values survive encoding.
     */
    public short param_index;
    public short target_system;
    public short target_component;
    /**
     * Fixed 16-byte id; a name that fills all 16 bytes has no terminating zero.
     */
    public byte[] param_id = new byte[16];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_READ;
        packet.payload.putShort(param_index);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // Always emits 16 bytes: if param_id was replaced by a shorter array the rest is
        // zero-padded, and bytes past 16 are dropped.
        for (int i = 0; i < 16; i++) {
            packet.payload.putByte(i < param_id.length ? param_id[i] : (byte) 0);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param_index = payload.getShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // Reads as many bytes as the current array holds, 16 for the default array.
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
    }

    public msg_param_request_read() {
        msgid = MAVLINK_MSG_ID_PARAM_REQUEST_READ;
    }

    public msg_param_request_read(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_PARAM_REQUEST_READ;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    public void setParam_Id(String value) {
        // A null value throws NullPointerException here, from getBytes.
        byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Copies at most 16 UTF-8 bytes and zero-fills the rest. For example, "RATE" becomes 4
        // bytes followed by 12 zeros; a 20-byte name is cut to 16, possibly in the middle of a
        // multi-byte character.
        for (int i = 0; i < 16; i++) {
            param_id[i] = i < bytes.length ? bytes[i] : 0;
        }
    }

    @Override
    public String toString() {
        // param_id is printed as a list of byte numbers, not as text.
        return "MAVLINK_MSG_ID_PARAM_REQUEST_READ - sysid:" + sysid + " compid:" + compid +
                " param_index:" + param_index + " target_system:" + target_system +
                " target_component:" + target_component + " param_id:" +
                java.util.Arrays.toString(param_id);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_PARAM_REQUEST_READ";
    }
}
