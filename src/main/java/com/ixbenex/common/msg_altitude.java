/*
 * Converts the ALTITUDE message between its public fields and a MAVLink packet payload. pack
 * copies sysid and compid into a new packet sized by MAVLINK_MSG_LENGTH and appends each field in
 * wire order. unpack reads the fields back in that same order, and the packet constructor copies
 * the header values and then calls unpack. The field order in pack and unpack must stay identical,
 * since neither addresses fields by offset.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message ALTITUDE (141) from common.xml. Fields in wire order.
 */
public class msg_altitude extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_ALTITUDE = 141;
    /**
     * 32 bytes: the 8-byte time_usec plus six 4-byte floats (8 + 6*4).
     */
    public static final int MAVLINK_MSG_LENGTH = 32;
    private static final long serialVersionUID = MAVLINK_MSG_ID_ALTITUDE;

    public long time_usec;
    public float altitude_monotonic;
    public float altitude_amsl;
    public float altitude_local;
    public float altitude_relative;
    public float altitude_terrain;
    public float bottom_clearance;

    /**
     * Builds a fresh packet on each call and leaves the message object unchanged.
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_ALTITUDE;
        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putFloat(altitude_monotonic);
        packet.payload.putFloat(altitude_amsl);
        packet.payload.putFloat(altitude_local);
        packet.payload.putFloat(altitude_relative);
        packet.payload.putFloat(altitude_terrain);
        packet.payload.putFloat(bottom_clearance);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reads are sequential after the index reset, so moving one read shifts every later field.
        payload.resetIndex();
        this.time_usec = payload.getUnsignedLong();
        this.altitude_monotonic = payload.getFloat();
        this.altitude_amsl = payload.getFloat();
        this.altitude_local = payload.getFloat();
        this.altitude_relative = payload.getFloat();
        this.altitude_terrain = payload.getFloat();
        this.bottom_clearance = payload.getFloat();
    }

    public msg_altitude() {
        msgid = MAVLINK_MSG_ID_ALTITUDE;
    }

    /**
     * Header fields come from the packet first, then the payload is decoded with unpack.
     */
    public msg_altitude(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_ALTITUDE;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_ALTITUDE - sysid:" + sysid + " compid:" + compid + " time_usec:" +
                time_usec + " altitude_monotonic:" + altitude_monotonic + " altitude_amsl:" +
                altitude_amsl + " altitude_local:" + altitude_local + " altitude_relative:" +
                altitude_relative + " altitude_terrain:" + altitude_terrain +
                " bottom_clearance:" + bottom_clearance;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_ALTITUDE";
    }
}
