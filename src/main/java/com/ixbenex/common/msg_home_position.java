/*
 * Holds a home location, as global integers, local floats, an orientation quaternion and an
 * approach vector, and converts it to and from a MAVLinkPacket. pack() writes 52 bytes of base
 * fields and appends time_usec only in MAVLink 2 frames. unpack() reads in the same order under
 * the same isMavlink2 check. The packet constructor sets that flag from the packet before
 * decoding.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message HOME_POSITION (242) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_home_position extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_HOME_POSITION = 242;
    /**
     * 60 bytes = latitude/longitude/altitude 12 + x/y/z 12 + q 16 + approach vector 12 + time_usec
     * 8 as an extension.
     */
    public static final int MAVLINK_MSG_LENGTH = 60;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HOME_POSITION;

    public int latitude;
    public int longitude;
    public int altitude;
    public float x;
    public float y;
    public float z;
    /**
     * Four floats in wire order; pack() and unpack() both walk this array.
     */
    public float[] q = new float[4];
    public float approach_x;
    public float approach_y;
    public float approach_z;
    public long time_usec;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_HOME_POSITION;
        packet.payload.putInt(latitude);
        packet.payload.putInt(longitude);
        packet.payload.putInt(altitude);
        packet.payload.putFloat(x);
        packet.payload.putFloat(y);
        packet.payload.putFloat(z);
        // Always writes four floats. If q has been replaced by a shorter array, the missing
        // entries are sent as 0f, and any entries past the fourth are dropped.
        for (int i = 0; i < 4; i++) {
            packet.payload.putFloat(i < q.length ? q[i] : 0f);
        }
        packet.payload.putFloat(approach_x);
        packet.payload.putFloat(approach_y);
        packet.payload.putFloat(approach_z);
        // time_usec is the only extension here; a MAVLink 1 frame receives 52 bytes of field
        // values.
        if (isMavlink2) {
            packet.payload.putUnsignedLong(time_usec);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.latitude = payload.getInt();
        this.longitude = payload.getInt();
        this.altitude = payload.getInt();
        this.x = payload.getFloat();
        this.y = payload.getFloat();
        this.z = payload.getFloat();
        // Reads q.length floats into the existing array, so a resized q shifts every field read
        // after it.
        for (int i = 0; i < this.q.length; i++) {
            this.q[i] = payload.getFloat();
        }
        this.approach_x = payload.getFloat();
        this.approach_y = payload.getFloat();
        this.approach_z = payload.getFloat();
        if (isMavlink2) {
            this.time_usec = payload.getUnsignedLong();
        }
    }

    public msg_home_position() {
        msgid = MAVLINK_MSG_ID_HOME_POSITION;
    }

    public msg_home_position(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_HOME_POSITION;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_HOME_POSITION - sysid:" + sysid + " compid:" + compid +
                " latitude:" + latitude + " longitude:" + longitude + " altitude:" + altitude +
                " x:" + x + " y:" + y + " z:" + z + " q:" + java.util.Arrays.toString(q) +
                " approach_x:" + approach_x + " approach_y:" + approach_y + " approach_z:" +
                approach_z + " time_usec:" + time_usec;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_HOME_POSITION";
    }
}
