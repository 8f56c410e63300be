/*
 * Holds a local position and velocity sample and converts it to and from a MAVLinkPacket. pack()
 * writes a timestamp followed by six floats. unpack() reads them back in that order after
 * resetting the payload index. The packet constructor copies sysid, compid and the frame version
 * before calling unpack(). There are no extension fields, so both frame versions carry the same 28
 * bytes.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message LOCAL_POSITION_NED (32) from common.xml. Fields in wire order.
 */
public class msg_local_position_ned extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_LOCAL_POSITION_NED = 32;
    /**
     * 28 bytes = time_boot_ms 4 + six floats of 4 bytes each (24).
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOCAL_POSITION_NED;

    /**
     * An unsigned 32-bit value kept in a long so that values above Integer.MAX_VALUE stay
     * positive.
     */
    public long time_boot_ms;
    public float x;
    public float y;
    public float z;
    public float vx;
    public float vy;
    public float vz;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_LOCAL_POSITION_NED;
        // The write order here defines the wire layout; unpack() must read in exactly this
        // sequence.
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putFloat(x);
        packet.payload.putFloat(y);
        packet.payload.putFloat(z);
        packet.payload.putFloat(vx);
        packet.payload.putFloat(vy);
        packet.payload.putFloat(vz);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // The index reset means a payload can be unpacked again from its first field.
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.x = payload.getFloat();
        this.y = payload.getFloat();
        this.z = payload.getFloat();
        this.vx = payload.getFloat();
        this.vy = payload.getFloat();
        this.vz = payload.getFloat();
    }

    public msg_local_position_ned() {
        msgid = MAVLINK_MSG_ID_LOCAL_POSITION_NED;
    }

    public msg_local_position_ned(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_LOCAL_POSITION_NED;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_LOCAL_POSITION_NED - sysid:" + sysid + " compid:" + compid +
                " time_boot_ms:" + time_boot_ms + " x:" + x + " y:" + y + " z:" + z + " vx:" + vx +
                " vy:" + vy + " vz:" + vz;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_LOCAL_POSITION_NED";
    }
}
