/*
 * Holds one fragment of correction data plus its flags and length byte, and converts it to and
 * from a MAVLinkPacket. pack() writes flags, then len, then exactly 180 data bytes. unpack() reads
 * flags, then len, then as many bytes as the data array holds. The packet constructor copies the
 * header and frame version before unpacking.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message GPS_RTCM_DATA (233) from common.xml. Fields in wire order.
 */
public class msg_gps_rtcm_data extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_GPS_RTCM_DATA = 233;
    /**
     * 182 bytes = flags 1 + len 1 + 180 data bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 182;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_RTCM_DATA;

    public short flags;
    public short len;
    /**
     * Preallocated with 180 entries; each short holds one unsigned byte, 0..255.
     */
    public short[] data = new short[180];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_GPS_RTCM_DATA;
        packet.payload.putUnsignedByte(flags);
        packet.payload.putUnsignedByte(len);
        // Always writes 180 bytes, whatever len says. A 10-entry array is followed by 170 zero
        // bytes, and entries past index 179 are not written.
        for (int i = 0; i < 180; i++) {
            packet.payload.putUnsignedByte(i < data.length ? data[i] : (short) 0);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.flags = payload.getUnsignedByte();
        this.len = payload.getUnsignedByte();
        // Fills the existing array in place, so its current length sets how many bytes are read;
        // the default array reads 180.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = payload.getUnsignedByte();
        }
    }

    public msg_gps_rtcm_data() {
        msgid = MAVLINK_MSG_ID_GPS_RTCM_DATA;
    }

    public msg_gps_rtcm_data(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_GPS_RTCM_DATA;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GPS_RTCM_DATA - sysid:" + sysid + " compid:" + compid + " flags:" +
                flags + " len:" + len + " data:" + java.util.Arrays.toString(data);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_GPS_RTCM_DATA";
    }
}
