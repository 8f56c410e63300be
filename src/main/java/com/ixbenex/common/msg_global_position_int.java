/*
 * Holds one fused global position report and converts it to and from a MAVLinkPacket. pack()
 * copies the header ids and writes nine fields into a 28-byte payload. unpack() reads the same
 * fields back in the same order, so the two methods must list the fields identically. The packet
 * constructor copies sysid, compid and the frame version before calling unpack(). This message has
 * no extension fields, so MAVLink 1 and MAVLink 2 frames carry the same bytes.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message GLOBAL_POSITION_INT (33) from common.xml. Fields in wire order.
 */
public class msg_global_position_int extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_GLOBAL_POSITION_INT = 33;
    /**
     * 28 bytes = time_boot_ms 4 + lat, lon, alt and relative_alt 4 each (16) + vx, vy, vz 2 each
     * (6) + hdg 2.
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;

    /**
     * Held in a long because the wire value is an unsigned 32-bit count, which can exceed
     * Integer.MAX_VALUE.
     */
    public long time_boot_ms;
    public int lat;
    public int lon;
    public int alt;
    public int relative_alt;
    public short vx;
    public short vy;
    public short vz;
    /**
     * Held in an int so the full unsigned 16-bit range 0..65535 fits; putUnsignedShort and
     * getUnsignedShort handle it.
     */
    public int hdg;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putInt(relative_alt);
        packet.payload.putShort(vx);
        packet.payload.putShort(vy);
        packet.payload.putShort(vz);
        packet.payload.putUnsignedShort(hdg);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // The payload index is reset before any read, and each read below must match the type and
        // position of the matching put in pack().
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.lat = payload.getInt();
        this.lon = payload.getInt();
        this.alt = payload.getInt();
        this.relative_alt = payload.getInt();
        this.vx = payload.getShort();
        this.vy = payload.getShort();
        this.vz = payload.getShort();
        this.hdg = payload.getUnsignedShort();
    }

    public msg_global_position_int() {
        msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
    }

    public msg_global_position_int(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // The frame version is copied before unpack() so that the payload is decoded under the
        // same version it arrived with.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GLOBAL_POSITION_INT - sysid:" + sysid + " compid:" + compid +
                " time_boot_ms:" + time_boot_ms + " lat:" + lat + " lon:" + lon + " alt:" + alt +
                " relative_alt:" + relative_alt + " vx:" + vx + " vy:" + vy + " vz:" + vz +
                " hdg:" + hdg;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_GLOBAL_POSITION_INT";
    }
}
