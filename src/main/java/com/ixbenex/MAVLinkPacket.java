package com.ixbenex;

import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;
import com.ixbenex.ardupilotmega.msg_mag_cal_progress;
import com.ixbenex.common.*;
import com.ixbenex.heq.*;
import com.ixbenex.minimal.CRC;
import com.ixbenex.minimal.msg_heartbeat;
import com.ixbenex.thirtypart.yc.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One MAVLink frame. MAVLink 1: STX 0xFE, len, seq, sysid, compid, msgid, payload, CRC.
 * MAVLink 2: STX 0xFD, len, incompat and compat flags, seq, sysid, compid, 3-byte msgid,
 * payload with trailing zeros cut off, CRC. The CRC is X.25 over everything after STX plus the
 * message's CRC extra.
 */
public class MAVLinkPacket {
    public static final int MAVLINK_STX_MAVLINK1 = 0xFE;
    public static final int MAVLINK_STX_MAVLINK2 = 0xFD;

    public int len;
    public boolean isMavlink2;
    public int incompatFlags;
    public int compatFlags;
    public int seq;
    public int sysid;
    public int compid;
    public int msgid;
    public final MAVLinkPayload payload = new MAVLinkPayload();

    /** Message id to the class unpack builds; ids are read from each class's msgid. */
    private static final Map<Integer, Class<? extends MAVLinkMessage>> MESSAGES = new HashMap<>();

    static {
        List<Class<? extends MAVLinkMessage>> classes = Arrays.asList(
                msg_heartbeat.class, msg_sys_status.class, msg_param_request_read.class, msg_param_value.class,
                msg_param_set.class, msg_gps_raw_int.class, msg_attitude.class, msg_local_position_ned.class,
                msg_global_position_int.class, msg_mission_item.class, msg_mission_request.class,
                msg_mission_set_current.class, msg_mission_current.class, msg_mission_request_list.class,
                msg_mission_count.class, msg_mission_clear_all.class, msg_mission_item_reached.class,
                msg_mission_ack.class, msg_mission_request_int.class, msg_manual_control.class,
                msg_rc_channels_override.class, msg_mission_item_int.class, msg_vfr_hud.class,
                msg_command_long.class, msg_command_ack.class, msg_file_transfer_protocol.class,
                msg_serial_control.class, msg_altitude.class, msg_battery_status.class,
                msg_autopilot_version.class, msg_mag_cal_progress.class, msg_mag_cal_report.class,
                msg_gimbal_report.class, msg_gps_rtcm_data.class, msg_home_position.class,
                msg_extended_sys_state.class, msg_statustext.class, msg_battery_info.class,
                msg_g640_status.class, msg_g640_target_identification.class,
                msg_methane_telemetry_status_px4.class, msg_set_methane_config_px4.class,
                msg_set_methane_sn_px4.class, msg_transparent_transmission_north.class,
                msg_transparent_transmission_south.class, msg_telemetry_params.class,
                msg_telemetry_sensor_status.class, msg_telemetry_camera_status.class,
                msg_telemetry_gimbal_status.class, msg_set_rc_type_req.class, msg_set_rc_type_respond.class,
                msg_get_rc_channel_req.class, msg_get_rc_channel_respond.class, msg_heartbeat_req.class,
                msg_heartbeat_respond.class, msg_get_rc_type_req.class, msg_get_rc_type_respond.class);
        for (Class<? extends MAVLinkMessage> c : classes) {
            try {
                MESSAGES.put(c.getConstructor().newInstance().msgid, c);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public MAVLinkPacket(int payloadLength, boolean isMavlink2) {
        this.len = payloadLength;
        this.isMavlink2 = isMavlink2;
    }

    /** X.25 checksum over frame[1..end) (everything after STX), without the CRC extra yet. */
    static CRC checksum(byte[] frame, int end) {
        CRC crc = new CRC();
        for (int i = 1; i < end; i++) {
            crc.update_checksum(frame[i]);
        }
        return crc;
    }

    /**
     * The frame bytes; len is set to the payload length actually sent. Ids above 255 do not fit
     * a MAVLink 1 header, so such messages always go out as MAVLink 2.
     */
    public byte[] encodePacket() {
        isMavlink2 |= msgid > 0xFF;
        len = isMavlink2 ? payload.truncatedSize() : payload.size();
        int header = isMavlink2 ? 10 : 6;
        byte[] frame = new byte[header + len + 2];
        int i = 0;
        frame[i++] = (byte) (isMavlink2 ? MAVLINK_STX_MAVLINK2 : MAVLINK_STX_MAVLINK1);
        frame[i++] = (byte) len;
        if (isMavlink2) {
            frame[i++] = (byte) incompatFlags;
            frame[i++] = (byte) compatFlags;
        }
        frame[i++] = (byte) seq;
        frame[i++] = (byte) sysid;
        frame[i++] = (byte) compid;
        frame[i++] = (byte) msgid;
        if (isMavlink2) {
            frame[i++] = (byte) (msgid >> 8);
            frame[i++] = (byte) (msgid >> 16);
        }
        for (int k = 0; k < len; k++) {
            frame[i++] = payload.payload.get(k);
        }
        CRC crc = checksum(frame, i);
        crc.finish_checksum(msgid);
        frame[i++] = (byte) crc.getLSB();
        frame[i] = (byte) crc.getMSB();
        return frame;
    }

    /** The message for msgid built from this packet, or null when the id is not known. */
    public MAVLinkMessage unpack() {
        Class<? extends MAVLinkMessage> c = MESSAGES.get(msgid);
        if (c == null) {
            return null;
        }
        try {
            return c.getConstructor(MAVLinkPacket.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
