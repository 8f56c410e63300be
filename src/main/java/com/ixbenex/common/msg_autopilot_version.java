/*
 * Converts AUTOPILOT_VERSION between its public fields and a MAVLink packet, handling the uid2
 * extension only in MAVLink 2 frames. pack writes the scalar fields, then three fixed 8-entry byte
 * arrays, then 18 uid2 bytes if isMavlink2 is set. unpack mirrors that sequence and tests the same
 * flag. Because unpack reads isMavlink2 from the object, the packet constructor sets that flag
 * before it decodes.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message AUTOPILOT_VERSION (148) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_autopilot_version extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_AUTOPILOT_VERSION = 148;
    /**
     * 78 bytes counts the extension: 8+8 for the two 64-bit values, 4*4 for the 32-bit versions,
     * 2+2 for the ids and 3*8 custom-version bytes make 60, plus 18 uid2 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 78;
    private static final long serialVersionUID = MAVLINK_MSG_ID_AUTOPILOT_VERSION;

    public long capabilities;
    public long uid;
    public long flight_sw_version;
    public long middleware_sw_version;
    public long os_sw_version;
    public long board_version;
    public int vendor_id;
    public int product_id;
    /**
     * uint8 arrays are held as short so 0..255 stays non-negative in Java. unpack fills as many
     * entries as each array has, so the arrays must keep their declared lengths for later fields
     * to line up.
     */
    public short[] flight_custom_version = new short[8];
    public short[] middleware_custom_version = new short[8];
    public short[] os_custom_version = new short[8];
    public short[] uid2 = new short[18];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
        packet.payload.putUnsignedLong(capabilities);
        packet.payload.putUnsignedLong(uid);
        packet.payload.putUnsignedInt(flight_sw_version);
        packet.payload.putUnsignedInt(middleware_sw_version);
        packet.payload.putUnsignedInt(os_sw_version);
        packet.payload.putUnsignedInt(board_version);
        packet.payload.putUnsignedShort(vendor_id);
        packet.payload.putUnsignedShort(product_id);
        // Exactly 8 bytes go out whatever the array length: missing entries become 0 and entries
        // past index 7 are dropped. For example, a 5-entry array is sent as its 5 values then
        // three zeros.
        for (int i = 0; i < 8; i++) {
            packet.payload.putUnsignedByte(i < flight_custom_version.length ? flight_custom_version[i] : (short) 0);
        }
        for (int i = 0; i < 8; i++) {
            packet.payload.putUnsignedByte(i < middleware_custom_version.length ? middleware_custom_version[i] : (short) 0);
        }
        for (int i = 0; i < 8; i++) {
            packet.payload.putUnsignedByte(i < os_custom_version.length ? os_custom_version[i] : (short) 0);
        }
        // In a MAVLink 1 frame the 18 uid2 bytes are not written, so only the 60 base bytes are
        // filled.
        if (isMavlink2) {
            for (int i = 0; i < 18; i++) {
                packet.payload.putUnsignedByte(i < uid2.length ? uid2[i] : (short) 0);
            }
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.capabilities = payload.getUnsignedLong();
        this.uid = payload.getUnsignedLong();
        this.flight_sw_version = payload.getUnsignedInt();
        this.middleware_sw_version = payload.getUnsignedInt();
        this.os_sw_version = payload.getUnsignedInt();
        this.board_version = payload.getUnsignedInt();
        this.vendor_id = payload.getUnsignedShort();
        this.product_id = payload.getUnsignedShort();
        for (int i = 0; i < this.flight_custom_version.length; i++) {
            this.flight_custom_version[i] = payload.getUnsignedByte();
        }
        for (int i = 0; i < this.middleware_custom_version.length; i++) {
            this.middleware_custom_version[i] = payload.getUnsignedByte();
        }
        for (int i = 0; i < this.os_custom_version.length; i++) {
            this.os_custom_version[i] = payload.getUnsignedByte();
        }
        // Same flag as in pack; on a MAVLink 1 frame uid2 keeps whatever it held before.
        if (isMavlink2) {
            for (int i = 0; i < this.uid2.length; i++) {
                this.uid2[i] = payload.getUnsignedByte();
            }
        }
    }

    public msg_autopilot_version() {
        msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
    }

    public msg_autopilot_version(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // Must precede unpack, which decides from this flag whether to read uid2.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_AUTOPILOT_VERSION - sysid:" + sysid + " compid:" + compid +
                " capabilities:" + capabilities + " uid:" + uid + " flight_sw_version:" +
                flight_sw_version + " middleware_sw_version:" + middleware_sw_version +
                " os_sw_version:" + os_sw_version + " board_version:" + board_version +
                " vendor_id:" + vendor_id + " product_id:" + product_id +
                " flight_custom_version:" + java.util.Arrays.toString(flight_custom_version) +
                " middleware_custom_version:" +
                java.util.Arrays.toString(middleware_custom_version) + " os_custom_version:" +
                java.util.Arrays.toString(os_custom_version) + " uid2:" +
                java.util.Arrays.toString(uid2);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_AUTOPILOT_VERSION";
    }
}
