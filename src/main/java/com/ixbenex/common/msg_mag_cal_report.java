/*
 * Holds the result of one magnetometer calibration and converts it to and from a MAVLinkPacket.
 * pack() writes ten floats and four unsigned bytes (44 bytes) in every frame. It then writes
 * orientation and scale data (10 more bytes) only when isMavlink2 is set. unpack() mirrors that
 * sequence under the same flag. The packet constructor copies the flag from the incoming packet
 * first, so both methods agree on the layout.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MAG_CAL_REPORT (192) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_mag_cal_report extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MAG_CAL_REPORT = 192;
    /**
     * 54 bytes = ten floats 40 + compass_id/cal_mask/cal_status/autosaved 4 + extension
     * orientation_confidence 4 + two orientation bytes 2 + scale_factor 4.
     */
    public static final int MAVLINK_MSG_LENGTH = 54;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MAG_CAL_REPORT;

    public float fitness;
    public float ofs_x;
    public float ofs_y;
    public float ofs_z;
    public float diag_x;
    public float diag_y;
    public float diag_z;
    public float offdiag_x;
    public float offdiag_y;
    public float offdiag_z;
    /**
     * The byte fields from here on are unsigned on the wire and widened to short, so 0..255 stays
     * non-negative.
     */
    public short compass_id;
    public short cal_mask;
    public short cal_status;
    public short autosaved;
    public float orientation_confidence;
    public short old_orientation;
    public short new_orientation;
    public float scale_factor;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MAG_CAL_REPORT;
        // The floats come first and the single bytes after them, and unpack() must keep this exact
        // sequence.
        packet.payload.putFloat(fitness);
        packet.payload.putFloat(ofs_x);
        packet.payload.putFloat(ofs_y);
        packet.payload.putFloat(ofs_z);
        packet.payload.putFloat(diag_x);
        packet.payload.putFloat(diag_y);
        packet.payload.putFloat(diag_z);
        packet.payload.putFloat(offdiag_x);
        packet.payload.putFloat(offdiag_y);
        packet.payload.putFloat(offdiag_z);
        packet.payload.putUnsignedByte(compass_id);
        packet.payload.putUnsignedByte(cal_mask);
        packet.payload.putUnsignedByte(cal_status);
        packet.payload.putUnsignedByte(autosaved);
        // Skipped for MAVLink 1, where only the first 44 bytes receive field values.
        if (isMavlink2) {
            packet.payload.putFloat(orientation_confidence);
            packet.payload.putUnsignedByte(old_orientation);
            packet.payload.putUnsignedByte(new_orientation);
            packet.payload.putFloat(scale_factor);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.fitness = payload.getFloat();
        this.ofs_x = payload.getFloat();
        this.ofs_y = payload.getFloat();
        this.ofs_z = payload.getFloat();
        this.diag_x = payload.getFloat();
        this.diag_y = payload.getFloat();
        this.diag_z = payload.getFloat();
        this.offdiag_x = payload.getFloat();
        this.offdiag_y = payload.getFloat();
        this.offdiag_z = payload.getFloat();
        this.compass_id = payload.getUnsignedByte();
        this.cal_mask = payload.getUnsignedByte();
        this.cal_status = payload.getUnsignedByte();
        this.autosaved = payload.getUnsignedByte();
        // When the frame is MAVLink 1, the four extension fields are left as they were: 0 on a new
        // object, or earlier values otherwise.
        if (isMavlink2) {
            this.orientation_confidence = payload.getFloat();
            this.old_orientation = payload.getUnsignedByte();
            this.new_orientation = payload.getUnsignedByte();
            this.scale_factor = payload.getFloat();
        }
    }

    public msg_mag_cal_report() {
        msgid = MAVLINK_MSG_ID_MAG_CAL_REPORT;
    }

    /**
     * sysid, compid and isMavlink2 are taken from the packet before unpack(), because the
     * extension block is read only when isMavlink2 is true.
     */
    public msg_mag_cal_report(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MAG_CAL_REPORT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MAG_CAL_REPORT - sysid:" + sysid + " compid:" + compid +
                " fitness:" + fitness + " ofs_x:" + ofs_x + " ofs_y:" + ofs_y + " ofs_z:" + ofs_z +
                " diag_x:" + diag_x + " diag_y:" + diag_y + " diag_z:" + diag_z + " offdiag_x:" +
                offdiag_x + " offdiag_y:" + offdiag_y + " offdiag_z:" + offdiag_z +
                " compass_id:" + compass_id + " cal_mask:" + cal_mask + " cal_status:" +
                cal_status + " autosaved:" + autosaved + " orientation_confidence:" +
                orientation_confidence + " old_orientation:" + old_orientation +
                " new_orientation:" + new_orientation + " scale_factor:" + scale_factor;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MAG_CAL_REPORT";
    }
}
