/*
 * Maps the VFR_HUD message to and from its 20-byte payload: four floats, a signed 16-bit heading
 * and an unsigned 16-bit throttle, in the same order in pack and unpack. There are no extension
 * fields, so isMavlink2 only reaches the MAVLinkPacket constructor and the layout is the same in
 * both frame versions.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message VFR_HUD (74) from common.xml. Fields in wire order.
 */
public class msg_vfr_hud extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_VFR_HUD = 74;
    /**
     * 20 is four 4-byte floats plus 2 bytes for heading and 2 for throttle.
     */
    public static final int MAVLINK_MSG_LENGTH = 20;
    private static final long serialVersionUID = MAVLINK_MSG_ID_VFR_HUD;

    public float airspeed;
    public float groundspeed;
    public float alt;
    public float climb;
    public short heading;
    /**
     * An int because getUnsignedShort returns values up to 65535, beyond the range of short.
     * heading is read with getShort and stays signed.
     */
    public int throttle;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_VFR_HUD;
        packet.payload.putFloat(airspeed);
        packet.payload.putFloat(groundspeed);
        packet.payload.putFloat(alt);
        packet.payload.putFloat(climb);
        packet.payload.putShort(heading);
        packet.payload.putUnsignedShort(throttle);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Starts reading at byte 0 even if the payload was read before.
        payload.resetIndex();
        this.airspeed = payload.getFloat();
        this.groundspeed = payload.getFloat();
        this.alt = payload.getFloat();
        this.climb = payload.getFloat();
        this.heading = payload.getShort();
        this.throttle = payload.getUnsignedShort();
    }

    public msg_vfr_hud() {
        msgid = MAVLINK_MSG_ID_VFR_HUD;
    }

    public msg_vfr_hud(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_VFR_HUD;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_VFR_HUD - sysid:" + sysid + " compid:" + compid + " airspeed:" +
                airspeed + " groundspeed:" + groundspeed + " alt:" + alt + " climb:" + climb +
                " heading:" + heading + " throttle:" + throttle;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_VFR_HUD";
    }
}
