/*
 * Converts GIMBAL_REPORT between its public fields and a MAVLink packet with no extension fields.
 * pack writes ten floats and then the target system and component bytes into a new packet, and
 * unpack reads the same sequence back. The packet constructor copies sysid, compid and the frame
 * flag before decoding, and toString lists every field.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message GIMBAL_REPORT (200) from ardupilotmega.xml. Fields in wire order.
 */
public class msg_gimbal_report extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_GIMBAL_REPORT = 200;
    /**
     * 42 bytes: ten 4-byte floats (40) plus two single target bytes (2).
     */
    public static final int MAVLINK_MSG_LENGTH = 42;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GIMBAL_REPORT;

    public float delta_time;
    public float delta_angle_x;
    public float delta_angle_y;
    public float delta_angle_z;
    public float delta_velocity_x;
    public float delta_velocity_y;
    public float delta_velocity_z;
    public float joint_roll;
    public float joint_el;
    public float joint_az;
    /**
     * The targets sit after the floats because MAVLink wire order places 4-byte fields before
     * 1-byte ones.
     */
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_GIMBAL_REPORT;
        // All ten floats share one type, so only their order tells them apart on the wire; pack
        // and unpack must list them identically.
        packet.payload.putFloat(delta_time);
        packet.payload.putFloat(delta_angle_x);
        packet.payload.putFloat(delta_angle_y);
        packet.payload.putFloat(delta_angle_z);
        packet.payload.putFloat(delta_velocity_x);
        packet.payload.putFloat(delta_velocity_y);
        packet.payload.putFloat(delta_velocity_z);
        packet.payload.putFloat(joint_roll);
        packet.payload.putFloat(joint_el);
        packet.payload.putFloat(joint_az);
        // uint8 targets are shorts so 0..255 stays non-negative in Java.
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.delta_time = payload.getFloat();
        this.delta_angle_x = payload.getFloat();
        this.delta_angle_y = payload.getFloat();
        this.delta_angle_z = payload.getFloat();
        this.delta_velocity_x = payload.getFloat();
        this.delta_velocity_y = payload.getFloat();
        this.delta_velocity_z = payload.getFloat();
        this.joint_roll = payload.getFloat();
        this.joint_el = payload.getFloat();
        this.joint_az = payload.getFloat();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    /**
     * Leaves sysid, compid and isMavlink2 for the caller to set before pack, which copies them
     * into the packet.
     */
    public msg_gimbal_report() {
        msgid = MAVLINK_MSG_ID_GIMBAL_REPORT;
    }

    public msg_gimbal_report(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_GIMBAL_REPORT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GIMBAL_REPORT - sysid:" + sysid + " compid:" + compid +
                " delta_time:" + delta_time + " delta_angle_x:" + delta_angle_x +
                " delta_angle_y:" + delta_angle_y + " delta_angle_z:" + delta_angle_z +
                " delta_velocity_x:" + delta_velocity_x + " delta_velocity_y:" + delta_velocity_y +
                " delta_velocity_z:" + delta_velocity_z + " joint_roll:" + joint_roll +
                " joint_el:" + joint_el + " joint_az:" + joint_az + " target_system:" +
                target_system + " target_component:" + target_component;
    }

    /**
     * Returns the same text that toString begins with.
     */
    @Override
    public String name() {
        return "MAVLINK_MSG_ID_GIMBAL_REPORT";
    }
}
