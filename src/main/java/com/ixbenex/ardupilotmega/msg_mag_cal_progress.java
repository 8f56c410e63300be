/*
 * Holds one MAG_CAL_PROGRESS message and converts it to and from a payload in wire order: three
 * floats, five unsigned bytes and ten mask bytes, 27 bytes in all. pack builds a packet carrying
 * this message's sysid, compid and MAVLink 2 choice. The packet constructor copies the header ids
 * and calls unpack, and MAVLinkPacket.unpack reaches it by reflection. The no-argument constructor
 * only sets msgid, which the packet registry reads to map id 191 to this class.
 */
package com.ixbenex.ardupilotmega;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MAG_CAL_PROGRESS (191) from ardupilotmega.xml. Fields in wire order.
 */
public class msg_mag_cal_progress extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MAG_CAL_PROGRESS = 191;
    public static final int MAVLINK_MSG_LENGTH = 27;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;

    public float direction_x;
    public float direction_y;
    public float direction_z;
    public short compass_id;
    public short cal_mask;
    public short cal_status;
    public short attempt;
    public short completion_pct;
    /**
     * Unsigned bytes are held in shorts so that values 128 to 255 stay positive; for example, wire
     * byte 0xC8 reads as 200.
     */
    public short[] completion_mask = new short[10];

    @Override
    public MAVLinkPacket pack() {
        // The length given here is only a starting value, because encodePacket recomputes len from
        // the bytes actually written.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;
        packet.payload.putFloat(direction_x);
        packet.payload.putFloat(direction_y);
        packet.payload.putFloat(direction_z);
        packet.payload.putUnsignedByte(compass_id);
        packet.payload.putUnsignedByte(cal_mask);
        packet.payload.putUnsignedByte(cal_status);
        packet.payload.putUnsignedByte(attempt);
        packet.payload.putUnsignedByte(completion_pct);
        for (int i = 0; i < 10; i++) {
            // Always writes 10 bytes: a shorter array is padded with 0, and entries past index 9
            // are left out.
            packet.payload.putUnsignedByte(i < completion_mask.length ? completion_mask[i] : (short) 0);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reads from the start, so unpacking the same payload twice gives the same values.
        payload.resetIndex();
        this.direction_x = payload.getFloat();
        this.direction_y = payload.getFloat();
        this.direction_z = payload.getFloat();
        this.compass_id = payload.getUnsignedByte();
        this.cal_mask = payload.getUnsignedByte();
        this.cal_status = payload.getUnsignedByte();
        this.attempt = payload.getUnsignedByte();
        this.completion_pct = payload.getUnsignedByte();
        // Fills every entry of the array; bytes cut off a MAVLink 2 payload read as 0, so a mask
        // truncated after 4 bytes ends in six zeros.
        for (int i = 0; i < this.completion_mask.length; i++) {
            this.completion_mask[i] = payload.getUnsignedByte();
        }
    }

    public msg_mag_cal_progress() {
        msgid = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;
    }

    /**
     * Called through reflection by MAVLinkPacket.unpack; isMavlink2 is copied, so packing this
     * message again keeps the frame version.
     */
    public msg_mag_cal_progress(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MAG_CAL_PROGRESS - sysid:" + sysid + " compid:" + compid +
                " direction_x:" + direction_x + " direction_y:" + direction_y + " direction_z:" +
                direction_z + " compass_id:" + compass_id + " cal_mask:" + cal_mask +
                " cal_status:" + cal_status + " attempt:" + attempt + " completion_pct:" +
                completion_pct + " completion_mask:" + java.util.Arrays.toString(completion_mask);
    }

    @Override
    public String name() {
        // The same name that toString puts first.
        return "MAVLINK_MSG_ID_MAG_CAL_PROGRESS";
    }
}
