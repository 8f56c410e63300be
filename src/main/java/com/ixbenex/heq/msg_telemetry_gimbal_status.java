/*
 * Carries one gimbal telemetry sample as message 12924: six signed 16-bit angles, three from the
 * IMU and three from Hall sensors, in a 12-byte payload. pack writes the six values into a new
 * packet in a fixed order, and unpack reads them back in that same order, so the two must be
 * edited together. The packet constructor copies the header fields and then calls unpack.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.Description;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;
import com.ixbenex.Messages.Units;

public class msg_telemetry_gimbal_status extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_TELEMETRY_GIMBAL_STATUS = 12924;
    /**
     * Six shorts of two bytes each give the 12-byte payload size passed to the packet.
     */
    public static final int MAVLINK_MSG_LENGTH = 12;
    private static final long serialVersionUID = 12924;

    public short imu_roll;

    public short imu_yaw;

    /**
     * The annotated angles are centidegrees, so a stored 4500 means 45.00 degrees and -9000 means
     * -90.00 degrees.
     */
    @Description("IMU pitch angle")
    @Units("cdeg")
    public short imu_pitch;

    @Description("Hall sensor measured roll angle")
    @Units("cdeg")
    public short hall_roll;

    @Description("Hall sensor measured pitch angle")
    @Units("cdeg")
    public short hall_pitch;

    @Description("Hall sensor measured yaw angle")
    @Units("cdeg")
    public short hall_yaw;

    @Override
    public MAVLinkPacket pack() {
        // The packet is sized from MAVLINK_MSG_LENGTH and framed by isMavlink2, so sysid, compid
        // and that flag must be set before pack is called.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, this.isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = 12924;
        
        // The IMU angles go out as roll, yaw, pitch and the Hall angles as roll, pitch, yaw;
        // unpack reads this exact sequence.
        packet.payload.putShort(imu_roll);
        packet.payload.putShort(imu_yaw);
        packet.payload.putShort(imu_pitch);
        packet.payload.putShort(hall_roll);
        packet.payload.putShort(hall_pitch);
        packet.payload.putShort(hall_yaw);
        
        if (isMavlink2) {
            
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resetting the index makes decoding start at the first payload byte even if the payload
        // was read before.
        payload.resetIndex();
        
        this.imu_roll = payload.getShort();
        this.imu_yaw = payload.getShort();
        this.imu_pitch = payload.getShort();
        this.hall_roll = payload.getShort();
        this.hall_pitch = payload.getShort();
        this.hall_yaw = payload.getShort();
        
        if (isMavlink2) {
            
        }
    }

    public msg_telemetry_gimbal_status() {
        this.msgid = 12924;
    }

    public msg_telemetry_gimbal_status(short imu_roll, short imu_yaw, short imu_pitch, short hall_roll, short hall_pitch, short hall_yaw) {
        this.msgid = 12924;
        
        this.imu_roll = imu_roll;
        this.imu_yaw = imu_yaw;
        this.imu_pitch = imu_pitch;
        this.hall_roll = hall_roll;
        this.hall_pitch = hall_pitch;
        this.hall_yaw = hall_yaw;
    }

    public msg_telemetry_gimbal_status(short imu_roll, short imu_yaw, short imu_pitch, short hall_roll, short hall_pitch, short hall_yaw, int sysid, int compid, boolean isMavlink2) {
        this.msgid = 12924;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.imu_roll = imu_roll;
        this.imu_yaw = imu_yaw;
        this.imu_pitch = imu_pitch;
        this.hall_roll = hall_roll;
        this.hall_pitch = hall_pitch;
        this.hall_yaw = hall_yaw;
    }

    public msg_telemetry_gimbal_status(MAVLinkPacket mavLinkPacket) {
        this.msgid = 12924;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // isMavlink2 is copied before unpack because unpack consults it.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_TELEMETRY_GIMBAL_STATUS - sysid:" + this.sysid + " compid:" + this.compid + " imu_roll:" + this.imu_roll + " imu_yaw:" + this.imu_yaw + " imu_pitch:" + this.imu_pitch + " hall_roll:" + this.hall_roll + " hall_pitch:" + this.hall_pitch + " hall_yaw:" + this.hall_yaw;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_TELEMETRY_GIMBAL_STATUS";
    }
}
