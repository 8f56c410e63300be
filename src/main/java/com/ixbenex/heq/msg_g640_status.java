/*
 * Maps the project's G640 status message (id 361) to and from a 28-byte payload. pack writes the
 * fields into a new MAVLinkPacket, and unpack reads them back in the same fixed order from the
 * payload start. The packet constructor copies the sender ids and frame version before unpacking.
 * No field depends on isMavlink2, so both frame versions carry the same layout.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * Status of the G640 gimbal camera (project message 361), sent by the flight controller.
 * distance: laser range in m; temperature: measured temperature in degC; record_seconds: length of
 * the running recording in s (0: not recording); joint_pitch/yaw/roll: gimbal joint angles in deg;
 * sd_state: SD card state; thermal_zoom / visible_zoom: zoom factors; video_type: video mode.
 * Wire order: the 4-byte fields, then the 1-byte fields.
 */
public class msg_g640_status extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_G640_STATUS = 361;
    /**
     * Offsets are distance 0, temperature 4, record_seconds 8, joint_pitch 12, joint_yaw 16,
     * joint_roll 20, then sd_state, thermal_zoom, visible_zoom and video_type at 24 to 27, giving
     * 28 bytes. Moving a field in pack without the same move in unpack shifts every later value.
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_G640_STATUS;

    public float distance;
    public float temperature;
    /**
     * A long, so the unsigned 32-bit count from getUnsignedInt stays non-negative above
     * 2147483647.
     */
    public long record_seconds;
    public float joint_pitch;
    public float joint_yaw;
    public float joint_roll;
    /**
     * The four byte-sized fields are shorts because getUnsignedByte yields 0 to 255, which a Java
     * byte cannot hold above 127.
     */
    public short sd_state;
    public short thermal_zoom;
    public short visible_zoom;
    public short video_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_G640_STATUS;
        packet.payload.putFloat(distance);
        packet.payload.putFloat(temperature);
        packet.payload.putUnsignedInt(record_seconds);
        packet.payload.putFloat(joint_pitch);
        packet.payload.putFloat(joint_yaw);
        packet.payload.putFloat(joint_roll);
        packet.payload.putUnsignedByte(sd_state);
        packet.payload.putUnsignedByte(thermal_zoom);
        packet.payload.putUnsignedByte(visible_zoom);
        packet.payload.putUnsignedByte(video_type);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resets the read index first, so the 28 bytes are always taken from offset 0.
        payload.resetIndex();
        this.distance = payload.getFloat();
        this.temperature = payload.getFloat();
        this.record_seconds = payload.getUnsignedInt();
        this.joint_pitch = payload.getFloat();
        this.joint_yaw = payload.getFloat();
        this.joint_roll = payload.getFloat();
        this.sd_state = payload.getUnsignedByte();
        this.thermal_zoom = payload.getUnsignedByte();
        this.visible_zoom = payload.getUnsignedByte();
        this.video_type = payload.getUnsignedByte();
    }

    public msg_g640_status() {
        msgid = MAVLINK_MSG_ID_G640_STATUS;
    }

    public msg_g640_status(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_G640_STATUS;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_G640_STATUS - sysid:" + sysid + " compid:" + compid + " distance:" +
                distance + " temperature:" + temperature + " record_seconds:" + record_seconds +
                " joint_pitch:" + joint_pitch + " joint_yaw:" + joint_yaw + " joint_roll:" +
                joint_roll + " sd_state:" + sd_state + " thermal_zoom:" + thermal_zoom +
                " visible_zoom:" + visible_zoom + " video_type:" + video_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_G640_STATUS";
    }
}
