package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.Description;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;
import com.ixbenex.Messages.Units;

/**
 * Class representing MAVLink message
 * <b>MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS</b> (12923).
 * <p>
 * <p>MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS 12923 </p>
 */
public class msg_telemetry_camera_status extends MAVLinkMessage {

    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS = 12923;

    /**
     * Message length
     */
    public static final int MAVLINK_MSG_LENGTH = 25;

    /**
     * Serialization ID
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS;

    /**
     * SD card total capacity in MB
     * Units: MB
     * Offset: 0
     * Type: long
     * Size: 8
     */
    @Description("SD card total capacity in MB")
    @Units("MB")
    public long sd_total_capacity_mb;
    /**
     * SD card available capacity in MB
     * Units: MB
     * Offset: 8
     * Type: long
     * Size: 8
     */
    @Description("SD card available capacity in MB")
    @Units("MB")
    public long sd_available_capacity_mb;
    /**
     * Recording duration in seconds
     * Units: s
     * Offset: 16
     * Type: long
     * Size: 4
     */
    @Description("Recording duration in seconds")
    @Units("s")
    public long record_duration;
    /**
     * Camera current mode (1: photo mode, 2: video mode)
     * Units:
     * Offset: 20
     * Type: short
     * Size: 1
     */
    @Description("Camera current mode (1: photo mode, 2: video mode)")
    @Units("")
    public short camera_mode;
    /**
     * Current video format (1: mp4, 2: mkv)
     * Units:
     * Offset: 21
     * Type: short
     * Size: 1
     */
    @Description("Current video format (1: mp4, 2: mkv)")
    @Units("")
    public short record_format;
    /**
     * Currently recording (0: no, 1: yes)
     * Units:
     * Offset: 22
     * Type: short
     * Size: 1
     */
    @Description("Currently recording (0: no, 1: yes)")
    @Units("")
    public short is_recording;
    /**
     * SD card state (1: inserted, 2: not inserted)
     * Units:
     * Offset: 23
     * Type: short
     * Size: 1
     */
    @Description("SD card state (1: inserted, 2: not inserted)")
    @Units("")
    public short sdcard_state;
    /**
     * Current camera zoom scale
     * Units:
     * Offset: 24
     * Type: short
     * Size: 1
     */
    @Description("Current camera zoom scale")
    @Units("")
    public short current_scale;

    /**
     * Generates the payload for a mavlink message for a message of this type
     *
     * @return the packet holding this message's payload
     */
    @Override
    public MAVLinkPacket pack() {
        // The payload is 25 bytes. The two 8-byte capacities sit at offsets 0 and 8, the 4-byte
        // duration at 16, and five single bytes at 20 to 24. This descending-width order must
        // match unpack exactly.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS;

        // The capacities travel as 8-byte values in Java long fields. Nothing here checks that the
        // available capacity is no more than the total.
        packet.payload.putUnsignedLong(sd_total_capacity_mb);

        packet.payload.putUnsignedLong(sd_available_capacity_mb);

        // record_duration is an unsigned 32-bit value held in long, so it ranges from 0 to
        // 4294967295 seconds.
        packet.payload.putUnsignedInt(record_duration);

        // Mode, format, recording flag, SD state and zoom scale are sent exactly as set. The codes
        // listed in the field docs are not checked, so any value from 0 to 255 goes out.
        packet.payload.putUnsignedByte(camera_mode);

        packet.payload.putUnsignedByte(record_format);

        packet.payload.putUnsignedByte(is_recording);

        packet.payload.putUnsignedByte(sdcard_state);

        packet.payload.putUnsignedByte(current_scale);

        return packet;
    }

    /**
     * Decode a telemetry_camera_status message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds so reading starts at offset 0. Each get must follow the same width and order as
        // pack, or every later field is read from the wrong offset.
        payload.resetIndex();

        this.sd_total_capacity_mb = payload.getUnsignedLong();

        this.sd_available_capacity_mb = payload.getUnsignedLong();

        this.record_duration = payload.getUnsignedInt();

        this.camera_mode = payload.getUnsignedByte();

        this.record_format = payload.getUnsignedByte();

        this.is_recording = payload.getUnsignedByte();

        this.sdcard_state = payload.getUnsignedByte();

        this.current_scale = payload.getUnsignedByte();

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_telemetry_camera_status() {
        msgid = MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_telemetry_camera_status(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Header values are taken from the packet before unpack so the message keeps the sender's
        // ids and protocol version.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Constructor for a new message, initializes every field
     */
    public msg_telemetry_camera_status(long sd_total_capacity_mb, long sd_available_capacity_mb, long record_duration, short camera_mode, short record_format, short is_recording, short sdcard_state, short current_scale) {
        this.msgid = MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS;

        this.sd_total_capacity_mb = sd_total_capacity_mb;
        this.sd_available_capacity_mb = sd_available_capacity_mb;
        this.record_duration = record_duration;
        this.camera_mode = camera_mode;
        this.record_format = record_format;
        this.is_recording = is_recording;
        this.sdcard_state = sdcard_state;
        this.current_scale = current_scale;
    }

    /**
     * Constructor for a new message, initializes every field
     */
    public msg_telemetry_camera_status(long sd_total_capacity_mb, long sd_available_capacity_mb, long record_duration, short camera_mode, short record_format, short is_recording, short sdcard_state, short current_scale, int sysid, int compid, boolean isMavlink2) {
        // Same as the constructor above, but it also sets the header ids and the MAVLink 2 flag
        // that pack uses to build the frame.
        this.msgid = MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.sd_total_capacity_mb = sd_total_capacity_mb;
        this.sd_available_capacity_mb = sd_available_capacity_mb;
        this.record_duration = record_duration;
        this.camera_mode = camera_mode;
        this.record_format = record_format;
        this.is_recording = is_recording;
        this.sdcard_state = sdcard_state;
        this.current_scale = current_scale;
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS - sysid:" + sysid + " compid:" + compid + " sd_total_capacity_mb:" + sd_total_capacity_mb + " sd_available_capacity_mb:" + sd_available_capacity_mb + " record_duration:" + record_duration + " camera_mode:" + camera_mode + " record_format:" + record_format + " is_recording:" + is_recording + " sdcard_state:" + sdcard_state + " current_scale:" + current_scale + "";
    }

    /**
     * Returns a human-readable string of the name of the message
     */
    @Override
    public String name() {
        return "MAVLINK_MSG_ID_TELEMETRY_CAMERA_STATUS";
    }
}
