/*
 * Encodes and decodes PARAM_SET, which carries a float value, a target system and component, a
 * 16-byte parameter id and a one-byte type. pack writes these in that order, padding the id to 16
 * bytes, and unpack reads them back in the same order. setParam_Id fills the id from a string
 * before packing. There are no extensions, so both protocol versions use the 23-byte layout.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message PARAM_SET (23) from common.xml. Fields in wire order.
 */
public class msg_param_set extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_PARAM_SET = 23;
    /**
     * param_value (4) + 2 target bytes + 16 id bytes + param_type (1) = 23.
     */
    public static final int MAVLINK_MSG_LENGTH = 23;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_SET;

    public float param_value;
    public short target_system;
    public short target_component;
    /**
     * Fixed-size id buffer; unpack fills it in place, and setParam_Id writes into it.
     */
    public byte[] param_id = new byte[16];
    /**
     * Unsigned type byte, held in short so values above 127 stay positive.
     */
    public short param_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_PARAM_SET;
        packet.payload.putFloat(param_value);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // Writes exactly 16 id bytes so param_type always lands at offset 22: the bytes are
        // zero-padded when the array is shorter and cut off when it is longer.
        for (int i = 0; i < 16; i++) {
            packet.payload.putByte(i < param_id.length ? param_id[i] : (byte) 0);
        }
        // param_type follows the id in both pack and unpack; moving either side breaks the other.
        packet.payload.putUnsignedByte(param_type);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param_value = payload.getFloat();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // Consumes param_id.length bytes, 16 by default, so param_type is read from offset 22.
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
        this.param_type = payload.getUnsignedByte();
    }

    public msg_param_set() {
        msgid = MAVLINK_MSG_ID_PARAM_SET;
    }

    public msg_param_set(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_PARAM_SET;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    public void setParam_Id(String value) {
        byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // UTF-8 bytes beyond 16 are dropped and shorter names are zero-filled; a null value fails
        // at getBytes with NullPointerException.
        for (int i = 0; i < 16; i++) {
            param_id[i] = i < bytes.length ? bytes[i] : 0;
        }
    }

    @Override
    public String toString() {
        // Arrays.toString shows the id as numeric bytes, including the zero padding.
        return "MAVLINK_MSG_ID_PARAM_SET - sysid:" + sysid + " compid:" + compid +
                " param_value:" + param_value + " target_system:" + target_system +
                " target_component:" + target_component + " param_id:" +
                java.util.Arrays.toString(param_id) + " param_type:" + param_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_PARAM_SET";
    }
}
