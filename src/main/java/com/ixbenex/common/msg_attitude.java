/*
 * Converts the ATTITUDE message between its public fields and a MAVLink packet. pack writes sysid,
 * compid and the message id into a new packet and then the fields in wire order, and unpack reads
 * them back in that order. The packet constructor copies the header, then calls unpack.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message ATTITUDE (30) from common.xml. Fields in wire order.
 */
public class msg_attitude extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_ATTITUDE = 30;
    /**
     * 28 bytes: a 4-byte unsigned time_boot_ms plus six 4-byte floats (4 + 6*4).
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_ATTITUDE;

    /**
     * Held in a long because it is written as an unsigned 32-bit value, and the upper half of that
     * range would not fit a Java int.
     */
    public long time_boot_ms;
    public float roll;
    public float pitch;
    public float yaw;
    public float rollspeed;
    public float pitchspeed;
    public float yawspeed;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_ATTITUDE;
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(rollspeed);
        packet.payload.putFloat(pitchspeed);
        packet.payload.putFloat(yawspeed);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        // getUnsignedInt pairs with putUnsignedInt in pack; changing one width without the other
        // misaligns the six floats after it.
        this.time_boot_ms = payload.getUnsignedInt();
        this.roll = payload.getFloat();
        this.pitch = payload.getFloat();
        this.yaw = payload.getFloat();
        this.rollspeed = payload.getFloat();
        this.pitchspeed = payload.getFloat();
        this.yawspeed = payload.getFloat();
    }

    public msg_attitude() {
        msgid = MAVLINK_MSG_ID_ATTITUDE;
    }

    public msg_attitude(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_ATTITUDE;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_ATTITUDE - sysid:" + sysid + " compid:" + compid +
                " time_boot_ms:" + time_boot_ms + " roll:" + roll + " pitch:" + pitch + " yaw:" +
                yaw + " rollspeed:" + rollspeed + " pitchspeed:" + pitchspeed + " yawspeed:" +
                yawspeed;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_ATTITUDE";
    }
}
