/*
 * Holds one raw GPS fix and converts it to and from a MAVLinkPacket. pack() always writes ten base
 * fields (30 bytes), and writes six extension fields (22 more bytes) only when isMavlink2 is set.
 * unpack() reads the same sequence under the same flag, so isMavlink2 must be set before either
 * call. The packet constructor does this by copying the flag from the packet before unpacking.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message GPS_RAW_INT (24) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_gps_raw_int extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_GPS_RAW_INT = 24;
    /**
     * 52 bytes = 30 base (time_usec 8, lat/lon/alt 12, eph/epv/vel/cog 8, fix_type and
     * satellites_visible 2) + 22 extension (alt_ellipsoid 4, four accuracies 16, yaw 2).
     */
    public static final int MAVLINK_MSG_LENGTH = 52;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_RAW_INT;

    /**
     * An unsigned 64-bit value on the wire, kept in a signed long and written with
     * putUnsignedLong.
     */
    public long time_usec;
    public int lat;
    public int lon;
    public int alt;
    public int eph;
    public int epv;
    public int vel;
    public int cog;
    /**
     * Unsigned bytes are widened to short so that 0..255 reads back as a positive number; the same
     * holds for satellites_visible.
     */
    public short fix_type;
    public short satellites_visible;
    public int alt_ellipsoid;
    /**
     * The accuracy fields are unsigned 32-bit values held in longs, and yaw is an unsigned 16-bit
     * value held in an int.
     */
    public long h_acc;
    public long v_acc;
    public long vel_acc;
    public long hdg_acc;
    public int yaw;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putUnsignedShort(eph);
        packet.payload.putUnsignedShort(epv);
        packet.payload.putUnsignedShort(vel);
        packet.payload.putUnsignedShort(cog);
        packet.payload.putUnsignedByte(fix_type);
        packet.payload.putUnsignedByte(satellites_visible);
        // For a MAVLink 1 frame this block is skipped, so only the first 30 of the 52 bytes
        // receive field values.
        if (isMavlink2) {
            packet.payload.putInt(alt_ellipsoid);
            packet.payload.putUnsignedInt(h_acc);
            packet.payload.putUnsignedInt(v_acc);
            packet.payload.putUnsignedInt(vel_acc);
            packet.payload.putUnsignedInt(hdg_acc);
            packet.payload.putUnsignedShort(yaw);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_usec = payload.getUnsignedLong();
        this.lat = payload.getInt();
        this.lon = payload.getInt();
        this.alt = payload.getInt();
        this.eph = payload.getUnsignedShort();
        this.epv = payload.getUnsignedShort();
        this.vel = payload.getUnsignedShort();
        this.cog = payload.getUnsignedShort();
        this.fix_type = payload.getUnsignedByte();
        this.satellites_visible = payload.getUnsignedByte();
        // When the frame is MAVLink 1, the extension fields are not touched. They stay 0 on a
        // fresh object, or keep whatever values they held before.
        if (isMavlink2) {
            this.alt_ellipsoid = payload.getInt();
            this.h_acc = payload.getUnsignedInt();
            this.v_acc = payload.getUnsignedInt();
            this.vel_acc = payload.getUnsignedInt();
            this.hdg_acc = payload.getUnsignedInt();
            this.yaw = payload.getUnsignedShort();
        }
    }

    public msg_gps_raw_int() {
        msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
    }

    public msg_gps_raw_int(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // The flag must be copied before unpack(), because unpack() decides from it whether to
        // read the extension block.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GPS_RAW_INT - sysid:" + sysid + " compid:" + compid +
                " time_usec:" + time_usec + " lat:" + lat + " lon:" + lon + " alt:" + alt +
                " eph:" + eph + " epv:" + epv + " vel:" + vel + " cog:" + cog + " fix_type:" +
                fix_type + " satellites_visible:" + satellites_visible + " alt_ellipsoid:" +
                alt_ellipsoid + " h_acc:" + h_acc + " v_acc:" + v_acc + " vel_acc:" + vel_acc +
                " hdg_acc:" + hdg_acc + " yaw:" + yaw;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_GPS_RAW_INT";
    }
}
