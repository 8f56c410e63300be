/*
 * Encodes and decodes PARAM_VALUE, which reports one parameter's float value with its position
 * among the total count, its 16-byte id and its type. pack writes value, count, index, the 16 id
 * bytes and the type, and unpack reads them in the same order. getParam_Id turns the zero-padded
 * id back into a string. The layout has no extension fields.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message PARAM_VALUE (22) from common.xml. Fields in wire order.
 */
public class msg_param_value extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_PARAM_VALUE = 22;
    /**
     * param_value (4) + param_count (2) + param_index (2) + 16 id bytes + param_type (1) = 25.
     */
    public static final int MAVLINK_MSG_LENGTH = 25;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_VALUE;

    public float param_value;
    /**
     * Unsigned 16-bit on the wire, held in int so 0..65535 stays non-negative.
     */
    public int param_count;
    public int param_index;
    public byte[] param_id = new byte[16];
    public short param_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_PARAM_VALUE;
        packet.payload.putFloat(param_value);
        packet.payload.putUnsignedShort(param_count);
        packet.payload.putUnsignedShort(param_index);
        // Always 16 bytes, zero-padded or cut to length, so param_type sits at offset 24.
        for (int i = 0; i < 16; i++) {
            packet.payload.putByte(i < param_id.length ? param_id[i] : (byte) 0);
        }
        packet.payload.putUnsignedByte(param_type);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param_value = payload.getFloat();
        this.param_count = payload.getUnsignedShort();
        this.param_index = payload.getUnsignedShort();
        // Reads as many bytes as param_id holds, 16 for the default array.
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
        // Read last, after the id bytes.
        this.param_type = payload.getUnsignedByte();
    }

    public msg_param_value() {
        msgid = MAVLINK_MSG_ID_PARAM_VALUE;
    }

    public msg_param_value(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_PARAM_VALUE;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /** The text up to the first zero byte. */
    public String getParam_Id() {
        int n = 0;
        // Stops at the first zero or at the array end. For example, bytes 'R','A','T','E',0,...
        // give "RATE", and 16 non-zero bytes give all 16; invalid UTF-8 sequences decode to
        // replacement characters.
        while (n < param_id.length && param_id[n] != 0) {
            n++;
        }
        return new String(param_id, 0, n, java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        // Prints the raw id bytes; use getParam_Id for the readable name.
        return "MAVLINK_MSG_ID_PARAM_VALUE - sysid:" + sysid + " compid:" + compid +
                " param_value:" + param_value + " param_count:" + param_count + " param_index:" +
                param_index + " param_id:" + java.util.Arrays.toString(param_id) + " param_type:" +
                param_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_PARAM_VALUE";
    }
}
