/*
 * Holds one telemetry status record for a methane sensor, a camera, a gimbal and a range finder as
 * public fields, and converts it to and from a fixed 155-byte MAVLink payload under message id
 * 415. pack writes the fields into a new MAVLinkPacket, and unpack reads them back from a payload
 * in the same order. Because of this, the two methods share one field order and must be changed
 * together. A message is filled by one of the field constructors, by decoding a received packet,
 * or by direct assignment to the public fields. The 13-byte ch4_sn array has helpers that convert
 * it to and from text, and toString and name give a readable form.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * Fixed-width MAVLink status message carrying methane sensor, camera, gimbal and ranger telemetry.
 */
public class msg_methane_telemetry_status_px4 extends MAVLinkMessage {

    /**
     * Message id that every constructor places in msgid and that pack writes into the packet
     * header; unpack reads the payload without checking any id.
     */
    public static final int MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4 = 415;
    /**
     * Payload size in bytes, the sum of the field widths: 3 eight-byte fields (24), 14 four-byte
     * signed ints (56), 5 four-byte unsigned ints (20), 8 two-byte fields (16) and 39 one-byte
     * values including the 13 serial-number bytes (39), so 24+56+20+16+39 = 155.
     */
    public static final int MAVLINK_MSG_LENGTH = 155;
    /**
     * Reuses the message id as the serialization version, so the version number equals 415.
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4;

    /**
     * Fields are declared, packed and unpacked widest first: 8-byte values, then 4-byte, then
     * 2-byte, then 1-byte. That order fixes each field's byte offset, and these three 64-bit
     * values fill offsets 0 to 23. A uint64 is held in a signed Java long, which has the same 64
     * bits.
     */
    public long timestamp; /// uint64_t timestamp - Timestamp
    public long camera_sd_total_capacity_mb; /// uint64_t camera_sd_total_capacity_mb - Camera SD card total capacity [MB]
    public long camera_sd_available_capacity_mb; /// uint64_t camera_sd_available_capacity_mb - Camera SD card available capacity [MB]
    /**
     * Signed 32-bit values are moved with putInt and getInt, and this block of 14 fills offsets 24
     * through 79.
     */
    public int methane_concentration; /// int32_t methane_concentration - Methane concentration
    public int light_intensity; /// int32_t light_intensity - Light intensity
    public int absorption_peak; /// int32_t absorption_peak - Absorption peak
    public int relativity; /// int32_t relativity - Relativity
    public int pcb_temperature; /// int32_t pcb_temperature - PCB temperature
    public int laser_temperature; /// int32_t laser_temperature - Laser temperature
    public int tec_current; /// int32_t tec_current - TEC current
    public int laser_housing_temperature; /// int32_t laser_housing_temperature - Laser housing temperature
    public int snr; /// int32_t snr - SNR
    public int status_code; /// int32_t status_code - Device status code
    public int laser_firmware_version; /// int32_t laser_firmware_version - Laser firmware version
    public int error_code; /// int32_t error_code - Device error code
    public int target_lon; /// int32_t target_lon - Target longitude
    public int target_lat; /// int32_t target_lat - Target latitude
    /**
     * Unsigned 32-bit values are kept in long so the full 0 to 4294967295 range stays non-negative
     * in Java; these five fill offsets 80 through 99.
     */
    public long camera_record_duration_s; /// uint32_t camera_record_duration_s - Camera record duration [s]
    public long ch4_background; /// uint32_t ch4_background - CH4 background
    public long ch4_alarm_threshold; /// uint32_t ch4_alarm_threshold - CH4 alarm threshold
    public long ch4_config_stream_bitrate; /// uint32_t ch4_config_stream_bitrate - CH4 configured stream bitrate
    public long ch4_device_firmware_version; /// uint32_t ch4_device_firmware_version - CH4 device firmware version
    /**
     * Unsigned 16-bit value kept in int for the range 0 to 65535, at offsets 100 and 101.
     */
    public int ranger_distance_cm; /// uint16_t ranger_distance_cm - Ranger distance [cm]
    /**
     * Signed 16-bit gimbal readings stay in short and keep their sign through putShort and
     * getShort; the six of them fill offsets 102 through 113.
     */
    public short gimbal_imu_roll; /// int16_t gimbal_imu_roll - Gimbal IMU roll
    public short gimbal_imu_yaw; /// int16_t gimbal_imu_yaw - Gimbal IMU yaw
    public short gimbal_imu_pitch; /// int16_t gimbal_imu_pitch - Gimbal IMU pitch
    public short gimbal_hall_roll; /// int16_t gimbal_hall_roll - Gimbal Hall roll
    public short gimbal_hall_pitch; /// int16_t gimbal_hall_pitch - Gimbal Hall pitch
    public short gimbal_hall_yaw; /// int16_t gimbal_hall_yaw - Gimbal Hall yaw
    /**
     * Unsigned 16-bit value kept in int for 0 to 65535, at offsets 114 and 115.
     */
    public int received_flags; /// uint16_t received_flags - Received flags
    /**
     * Unsigned 8-bit values are kept in short so 0 to 255 stays positive; the three before ch4_sn
     * sit at offsets 116 to 118.
     */
    public short ranger_status; /// uint8_t ranger_status - Ranger status code
    public short camera_record_format; /// uint8_t camera_record_format - Camera record format
    public short camera_is_recording; /// uint8_t camera_is_recording - Camera recording state
    /**
     * Serial number as 13 raw bytes at offsets 119 to 131. pack and unpack both use the array's
     * length, so it must stay 13 long for the payload to total 155 bytes; setCh4_Sn and getCh4_Sn
     * convert it to and from text.
     */
    public byte[] ch4_sn = new byte[13]; /// uint8_t[13] ch4_sn - CH4 device serial number string
    public short ch4_detect_mode; /// uint8_t ch4_detect_mode - CH4 detect mode
    public short ch4_record_len_s; /// uint8_t ch4_record_len_s - CH4 record length [s]
    public short ch4_safl; /// uint8_t ch4_safl - CH4 SAFL
    public short ch4_response_speed; /// uint8_t ch4_response_speed - CH4 response speed
    public short ch4_scan_mode; /// uint8_t ch4_scan_mode - CH4 scan mode
    public short ch4_scan_angle_deg; /// uint8_t ch4_scan_angle_deg - CH4 scan angle [deg]
    public short ch4_scan_speed_dps; /// uint8_t ch4_scan_speed_dps - CH4 scan speed [deg/s]
    public short ch4_record_mode; /// uint8_t ch4_record_mode - CH4 record mode
    public short ch4_language; /// uint8_t ch4_language - CH4 language
    /**
     * The only signed 8-bit field: it is stored in byte and moved with putByte and getByte rather
     * than the unsigned helpers, at offset 141.
     */
    public byte ch4_time_zone; /// int8_t ch4_time_zone - CH4 time zone
    public short ch4_scan_switch_config; /// uint8_t ch4_scan_switch_config - CH4 scan switch config
    public short ch4_config_record_format; /// uint8_t ch4_config_record_format - CH4 configured record format
    public short ch4_config_record_resolution; /// uint8_t ch4_config_record_resolution - CH4 configured record resolution
    public short ch4_config_photo_resolution; /// uint8_t ch4_config_photo_resolution - CH4 configured photo resolution
    public short ch4_config_stream_resolution; /// uint8_t ch4_config_stream_resolution - CH4 configured stream resolution
    /**
     * These two bytes sit at offsets 147 and 148, right after the fifteen single-byte ch4 values
     * that fill 132 to 146.
     */
    public short last_command_response; /// uint8_t last_command_response - Last command response
    public short last_command_reason; /// uint8_t last_command_reason - Last command reason
    /**
     * Six single-byte raw frame fields close the payload at offsets 149 to 154, the last byte of
     * the 155.
     */
    public short raw_frame_sof; /// uint8_t raw_frame_sof - Raw frame SOF
    public short raw_frame_ver; /// uint8_t raw_frame_ver - Raw frame VER
    public short raw_frame_len; /// uint8_t raw_frame_len - Raw frame LEN
    public short raw_frame_cmd; /// uint8_t raw_frame_cmd - Raw frame CMD
    public short raw_frame_header_checksum; /// uint8_t raw_frame_header_checksum - Raw frame header checksum
    public short raw_frame_payload_checksum; /// uint8_t raw_frame_payload_checksum - Raw frame payload checksum

    /**
     * Gives an empty message with numeric fields at zero and a zeroed 13-byte ch4_sn; sysid,
     * compid and isMavlink2 keep whatever the base class sets, so set them before pack if they
     * matter.
     */
    public msg_methane_telemetry_status_px4() {
        msgid = MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4;
    }

    /**
     * Builds a message from every payload value, taken in declaration order. sysid, compid and
     * isMavlink2 are not touched here, so pack uses the inherited values for the header.
     */
    public msg_methane_telemetry_status_px4(long timestamp, long camera_sd_total_capacity_mb, long camera_sd_available_capacity_mb, int methane_concentration, int light_intensity, int absorption_peak, int relativity, int pcb_temperature, int laser_temperature, int tec_current, int laser_housing_temperature, int snr, int status_code, int laser_firmware_version, int error_code, int target_lon, int target_lat, long camera_record_duration_s, long ch4_background, long ch4_alarm_threshold, long ch4_config_stream_bitrate, long ch4_device_firmware_version, int ranger_distance_cm, short gimbal_imu_roll, short gimbal_imu_yaw, short gimbal_imu_pitch, short gimbal_hall_roll, short gimbal_hall_pitch, short gimbal_hall_yaw, int received_flags, short ranger_status, short camera_record_format, short camera_is_recording, byte[] ch4_sn, short ch4_detect_mode, short ch4_record_len_s, short ch4_safl, short ch4_response_speed, short ch4_scan_mode, short ch4_scan_angle_deg, short ch4_scan_speed_dps, short ch4_record_mode, short ch4_language, byte ch4_time_zone, short ch4_scan_switch_config, short ch4_config_record_format, short ch4_config_record_resolution, short ch4_config_photo_resolution, short ch4_config_stream_resolution, short last_command_response, short last_command_reason, short raw_frame_sof, short raw_frame_ver, short raw_frame_len, short raw_frame_cmd, short raw_frame_header_checksum, short raw_frame_payload_checksum) {
        msgid = MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4;

        // Plain assignments; no range checks are made, so unsigned values outside their wire range
        // are stored as given.
        this.timestamp = timestamp;
        this.camera_sd_total_capacity_mb = camera_sd_total_capacity_mb;
        this.camera_sd_available_capacity_mb = camera_sd_available_capacity_mb;
        this.methane_concentration = methane_concentration;
        this.light_intensity = light_intensity;
        this.absorption_peak = absorption_peak;
        this.relativity = relativity;
        this.pcb_temperature = pcb_temperature;
        this.laser_temperature = laser_temperature;
        this.tec_current = tec_current;
        this.laser_housing_temperature = laser_housing_temperature;
        this.snr = snr;
        this.status_code = status_code;
        this.laser_firmware_version = laser_firmware_version;
        this.error_code = error_code;
        this.target_lon = target_lon;
        this.target_lat = target_lat;
        this.camera_record_duration_s = camera_record_duration_s;
        this.ch4_background = ch4_background;
        this.ch4_alarm_threshold = ch4_alarm_threshold;
        this.ch4_config_stream_bitrate = ch4_config_stream_bitrate;
        this.ch4_device_firmware_version = ch4_device_firmware_version;
        this.ranger_distance_cm = ranger_distance_cm;
        this.gimbal_imu_roll = gimbal_imu_roll;
        this.gimbal_imu_yaw = gimbal_imu_yaw;
        this.gimbal_imu_pitch = gimbal_imu_pitch;
        this.gimbal_hall_roll = gimbal_hall_roll;
        this.gimbal_hall_pitch = gimbal_hall_pitch;
        this.gimbal_hall_yaw = gimbal_hall_yaw;
        this.received_flags = received_flags;
        this.ranger_status = ranger_status;
        this.camera_record_format = camera_record_format;
        this.camera_is_recording = camera_is_recording;
        // Stores the caller's array itself, not a copy, so later changes on either side, including
        // an unpack into this message, show up in both; it should hold 13 bytes.
        this.ch4_sn = ch4_sn;
        this.ch4_detect_mode = ch4_detect_mode;
        this.ch4_record_len_s = ch4_record_len_s;
        this.ch4_safl = ch4_safl;
        this.ch4_response_speed = ch4_response_speed;
        this.ch4_scan_mode = ch4_scan_mode;
        this.ch4_scan_angle_deg = ch4_scan_angle_deg;
        this.ch4_scan_speed_dps = ch4_scan_speed_dps;
        this.ch4_record_mode = ch4_record_mode;
        this.ch4_language = ch4_language;
        this.ch4_time_zone = ch4_time_zone;
        this.ch4_scan_switch_config = ch4_scan_switch_config;
        this.ch4_config_record_format = ch4_config_record_format;
        this.ch4_config_record_resolution = ch4_config_record_resolution;
        this.ch4_config_photo_resolution = ch4_config_photo_resolution;
        this.ch4_config_stream_resolution = ch4_config_stream_resolution;
        this.last_command_response = last_command_response;
        this.last_command_reason = last_command_reason;
        this.raw_frame_sof = raw_frame_sof;
        this.raw_frame_ver = raw_frame_ver;
        this.raw_frame_len = raw_frame_len;
        this.raw_frame_cmd = raw_frame_cmd;
        this.raw_frame_header_checksum = raw_frame_header_checksum;
        this.raw_frame_payload_checksum = raw_frame_payload_checksum;
    }

    /**
     * Same as the previous constructor, but also sets the header values sysid, compid and
     * isMavlink2 that pack copies into the packet it builds.
     */
    public msg_methane_telemetry_status_px4(long timestamp, long camera_sd_total_capacity_mb, long camera_sd_available_capacity_mb, int methane_concentration, int light_intensity, int absorption_peak, int relativity, int pcb_temperature, int laser_temperature, int tec_current, int laser_housing_temperature, int snr, int status_code, int laser_firmware_version, int error_code, int target_lon, int target_lat, long camera_record_duration_s, long ch4_background, long ch4_alarm_threshold, long ch4_config_stream_bitrate, long ch4_device_firmware_version, int ranger_distance_cm, short gimbal_imu_roll, short gimbal_imu_yaw, short gimbal_imu_pitch, short gimbal_hall_roll, short gimbal_hall_pitch, short gimbal_hall_yaw, int received_flags, short ranger_status, short camera_record_format, short camera_is_recording, byte[] ch4_sn, short ch4_detect_mode, short ch4_record_len_s, short ch4_safl, short ch4_response_speed, short ch4_scan_mode, short ch4_scan_angle_deg, short ch4_scan_speed_dps, short ch4_record_mode, short ch4_language, byte ch4_time_zone, short ch4_scan_switch_config, short ch4_config_record_format, short ch4_config_record_resolution, short ch4_config_photo_resolution, short ch4_config_stream_resolution, short last_command_response, short last_command_reason, short raw_frame_sof, short raw_frame_ver, short raw_frame_len, short raw_frame_cmd, short raw_frame_header_checksum, short raw_frame_payload_checksum, int sysid, int compid, boolean isMavlink2) {
        msgid = MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4;

        this.sysid = sysid;
        this.compid = compid;
        // isMavlink2 is later passed to the MAVLinkPacket constructor in pack.
        this.isMavlink2 = isMavlink2;
        this.timestamp = timestamp;
        this.camera_sd_total_capacity_mb = camera_sd_total_capacity_mb;
        this.camera_sd_available_capacity_mb = camera_sd_available_capacity_mb;
        this.methane_concentration = methane_concentration;
        this.light_intensity = light_intensity;
        this.absorption_peak = absorption_peak;
        this.relativity = relativity;
        this.pcb_temperature = pcb_temperature;
        this.laser_temperature = laser_temperature;
        this.tec_current = tec_current;
        this.laser_housing_temperature = laser_housing_temperature;
        this.snr = snr;
        this.status_code = status_code;
        this.laser_firmware_version = laser_firmware_version;
        this.error_code = error_code;
        this.target_lon = target_lon;
        this.target_lat = target_lat;
        this.camera_record_duration_s = camera_record_duration_s;
        this.ch4_background = ch4_background;
        this.ch4_alarm_threshold = ch4_alarm_threshold;
        this.ch4_config_stream_bitrate = ch4_config_stream_bitrate;
        this.ch4_device_firmware_version = ch4_device_firmware_version;
        this.ranger_distance_cm = ranger_distance_cm;
        this.gimbal_imu_roll = gimbal_imu_roll;
        this.gimbal_imu_yaw = gimbal_imu_yaw;
        this.gimbal_imu_pitch = gimbal_imu_pitch;
        this.gimbal_hall_roll = gimbal_hall_roll;
        this.gimbal_hall_pitch = gimbal_hall_pitch;
        this.gimbal_hall_yaw = gimbal_hall_yaw;
        this.received_flags = received_flags;
        this.ranger_status = ranger_status;
        this.camera_record_format = camera_record_format;
        this.camera_is_recording = camera_is_recording;
        // The array reference is shared with the caller, as in the constructor above.
        this.ch4_sn = ch4_sn;
        this.ch4_detect_mode = ch4_detect_mode;
        this.ch4_record_len_s = ch4_record_len_s;
        this.ch4_safl = ch4_safl;
        this.ch4_response_speed = ch4_response_speed;
        this.ch4_scan_mode = ch4_scan_mode;
        this.ch4_scan_angle_deg = ch4_scan_angle_deg;
        this.ch4_scan_speed_dps = ch4_scan_speed_dps;
        this.ch4_record_mode = ch4_record_mode;
        this.ch4_language = ch4_language;
        this.ch4_time_zone = ch4_time_zone;
        this.ch4_scan_switch_config = ch4_scan_switch_config;
        this.ch4_config_record_format = ch4_config_record_format;
        this.ch4_config_record_resolution = ch4_config_record_resolution;
        this.ch4_config_photo_resolution = ch4_config_photo_resolution;
        this.ch4_config_stream_resolution = ch4_config_stream_resolution;
        this.last_command_response = last_command_response;
        this.last_command_reason = last_command_reason;
        this.raw_frame_sof = raw_frame_sof;
        this.raw_frame_ver = raw_frame_ver;
        this.raw_frame_len = raw_frame_len;
        this.raw_frame_cmd = raw_frame_cmd;
        this.raw_frame_header_checksum = raw_frame_header_checksum;
        this.raw_frame_payload_checksum = raw_frame_payload_checksum;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_methane_telemetry_status_px4(MAVLinkPacket packet) {
        // msgid is set here because unpack only fills payload fields.
        msgid = MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4;

        // Header values are copied before decoding so that a later pack of this object sends with
        // the same system, component and protocol flag.
        this.sysid = packet.sysid;
        this.compid = packet.compid;
        this.isMavlink2 = packet.isMavlink2;
        // Decodes all payload fields; ch4_sn is filled in place in the array created by the field
        // initializer.
        unpack(packet.payload);
    }

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        // Allocates a packet sized for the fixed 155-byte payload and passes on the protocol flag
        // held by this message.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);

        // Header ids come from this message, so sysid and compid should be set before packing.
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4;

        // Writes must follow the field order exactly, since unpack reads purely by position.
        // Swapping two lines of different widths would shift every later offset.
        packet.payload.putUnsignedLong(timestamp);
        packet.payload.putUnsignedLong(camera_sd_total_capacity_mb);
        packet.payload.putUnsignedLong(camera_sd_available_capacity_mb);
        packet.payload.putInt(methane_concentration);
        packet.payload.putInt(light_intensity);
        packet.payload.putInt(absorption_peak);
        packet.payload.putInt(relativity);
        packet.payload.putInt(pcb_temperature);
        packet.payload.putInt(laser_temperature);
        packet.payload.putInt(tec_current);
        packet.payload.putInt(laser_housing_temperature);
        packet.payload.putInt(snr);
        packet.payload.putInt(status_code);
        packet.payload.putInt(laser_firmware_version);
        packet.payload.putInt(error_code);
        packet.payload.putInt(target_lon);
        packet.payload.putInt(target_lat);
        // Unsigned 32-bit helpers take the long fields, whose values belong in 0 to 4294967295.
        packet.payload.putUnsignedInt(camera_record_duration_s);
        packet.payload.putUnsignedInt(ch4_background);
        packet.payload.putUnsignedInt(ch4_alarm_threshold);
        packet.payload.putUnsignedInt(ch4_config_stream_bitrate);
        packet.payload.putUnsignedInt(ch4_device_firmware_version);
        // The unsigned 16-bit helper takes an int whose value belongs in 0 to 65535; the same
        // applies to received_flags below.
        packet.payload.putUnsignedShort(ranger_distance_cm);
        packet.payload.putShort(gimbal_imu_roll);
        packet.payload.putShort(gimbal_imu_yaw);
        packet.payload.putShort(gimbal_imu_pitch);
        packet.payload.putShort(gimbal_hall_roll);
        packet.payload.putShort(gimbal_hall_pitch);
        packet.payload.putShort(gimbal_hall_yaw);
        packet.payload.putUnsignedShort(received_flags);
        // Unsigned byte helpers take short fields whose values belong in 0 to 255.
        packet.payload.putUnsignedByte(ranger_status);
        packet.payload.putUnsignedByte(camera_record_format);
        packet.payload.putUnsignedByte(camera_is_recording);
        // Writes ch4_sn.length bytes one by one; with the 13-byte array this covers offsets 119 to
        // 131.
        for (int i = 0; i < ch4_sn.length; i++) {
            packet.payload.putByte(ch4_sn[i]);
        }
        packet.payload.putUnsignedByte(ch4_detect_mode);
        packet.payload.putUnsignedByte(ch4_record_len_s);
        packet.payload.putUnsignedByte(ch4_safl);
        packet.payload.putUnsignedByte(ch4_response_speed);
        packet.payload.putUnsignedByte(ch4_scan_mode);
        packet.payload.putUnsignedByte(ch4_scan_angle_deg);
        packet.payload.putUnsignedByte(ch4_scan_speed_dps);
        packet.payload.putUnsignedByte(ch4_record_mode);
        packet.payload.putUnsignedByte(ch4_language);
        // The signed time zone goes out through putByte, so a value such as -5 keeps its sign on
        // the wire.
        packet.payload.putByte(ch4_time_zone);
        packet.payload.putUnsignedByte(ch4_scan_switch_config);
        packet.payload.putUnsignedByte(ch4_config_record_format);
        packet.payload.putUnsignedByte(ch4_config_record_resolution);
        packet.payload.putUnsignedByte(ch4_config_photo_resolution);
        packet.payload.putUnsignedByte(ch4_config_stream_resolution);
        packet.payload.putUnsignedByte(last_command_response);
        packet.payload.putUnsignedByte(last_command_reason);
        packet.payload.putUnsignedByte(raw_frame_sof);
        packet.payload.putUnsignedByte(raw_frame_ver);
        packet.payload.putUnsignedByte(raw_frame_len);
        packet.payload.putUnsignedByte(raw_frame_cmd);
        packet.payload.putUnsignedByte(raw_frame_header_checksum);
        packet.payload.putUnsignedByte(raw_frame_payload_checksum);

        if (isMavlink2) {
        }
        // Returned with all 155 payload bytes written in field order.
        return packet;
    }

    /**
     * Decode a {@link msg_methane_telemetry_status_px4} message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the read position to the start, so a payload can be decoded again or right after
        // pack filled it.
        payload.resetIndex();
        // Each get call reads the next field in the order pack wrote them. Reading any field with
        // the wrong width would misalign all later fields.
        timestamp = payload.getUnsignedLong();
        camera_sd_total_capacity_mb = payload.getUnsignedLong();
        camera_sd_available_capacity_mb = payload.getUnsignedLong();
        methane_concentration = payload.getInt();
        light_intensity = payload.getInt();
        absorption_peak = payload.getInt();
        relativity = payload.getInt();
        pcb_temperature = payload.getInt();
        laser_temperature = payload.getInt();
        tec_current = payload.getInt();
        laser_housing_temperature = payload.getInt();
        snr = payload.getInt();
        status_code = payload.getInt();
        laser_firmware_version = payload.getInt();
        error_code = payload.getInt();
        target_lon = payload.getInt();
        target_lat = payload.getInt();
        // Unsigned 32-bit values come back as non-negative longs.
        camera_record_duration_s = payload.getUnsignedInt();
        ch4_background = payload.getUnsignedInt();
        ch4_alarm_threshold = payload.getUnsignedInt();
        ch4_config_stream_bitrate = payload.getUnsignedInt();
        ch4_device_firmware_version = payload.getUnsignedInt();
        // getUnsignedShort yields 0 to 65535 in an int, while the gimbal readings below keep their
        // sign through getShort.
        ranger_distance_cm = payload.getUnsignedShort();
        gimbal_imu_roll = payload.getShort();
        gimbal_imu_yaw = payload.getShort();
        gimbal_imu_pitch = payload.getShort();
        gimbal_hall_roll = payload.getShort();
        gimbal_hall_pitch = payload.getShort();
        gimbal_hall_yaw = payload.getShort();
        received_flags = payload.getUnsignedShort();
        // Unsigned bytes come back as 0 to 255 in short fields.
        ranger_status = payload.getUnsignedByte();
        camera_record_format = payload.getUnsignedByte();
        camera_is_recording = payload.getUnsignedByte();
        // Fills the existing ch4_sn array in place, reading as many bytes as it holds. If a
        // constructor stored a caller's array, that array is overwritten.
        for (int i = 0; i < this.ch4_sn.length; i++) {
            this.ch4_sn[i] = payload.getByte();
        }
        ch4_detect_mode = payload.getUnsignedByte();
        ch4_record_len_s = payload.getUnsignedByte();
        ch4_safl = payload.getUnsignedByte();
        ch4_response_speed = payload.getUnsignedByte();
        ch4_scan_mode = payload.getUnsignedByte();
        ch4_scan_angle_deg = payload.getUnsignedByte();
        ch4_scan_speed_dps = payload.getUnsignedByte();
        ch4_record_mode = payload.getUnsignedByte();
        ch4_language = payload.getUnsignedByte();
        // getByte keeps the sign, so a wire byte of 0xFB becomes -5.
        ch4_time_zone = payload.getByte();
        ch4_scan_switch_config = payload.getUnsignedByte();
        ch4_config_record_format = payload.getUnsignedByte();
        ch4_config_record_resolution = payload.getUnsignedByte();
        ch4_config_photo_resolution = payload.getUnsignedByte();
        ch4_config_stream_resolution = payload.getUnsignedByte();
        last_command_response = payload.getUnsignedByte();
        last_command_reason = payload.getUnsignedByte();
        raw_frame_sof = payload.getUnsignedByte();
        raw_frame_ver = payload.getUnsignedByte();
        raw_frame_len = payload.getUnsignedByte();
        raw_frame_cmd = payload.getUnsignedByte();
        raw_frame_header_checksum = payload.getUnsignedByte();
        raw_frame_payload_checksum = payload.getUnsignedByte();

        if (isMavlink2) {
        }
    }

    /**
     * Copies up to 13 characters into ch4_sn and zero-fills the rest; for example, "SN42" gives
     * the bytes S, N, 4, 2 followed by nine zeros. Longer text is cut at 13 characters with no
     * terminator, and a null value throws NullPointerException at value.length().
     */
    public void setCh4_Sn(String value) {
        int count = Math.min(value.length(), 13);
        for (int i = 0; i < count; i++) {
            // The cast keeps only the low 8 bits of each char, so text round-trips through
            // getCh4_Sn only for characters 0x01 to 0x7F.
            ch4_sn[i] = (byte) value.charAt(i);
        }
        // Zero-filling the tail clears any longer serial left from an earlier call, and the first
        // zero marks the end of the text for getCh4_Sn.
        for (int i = count; i < 13; i++) {
            ch4_sn[i] = 0;
        }
    }

    /**
     * Builds text from ch4_sn up to the first zero byte, or from all 13 bytes if none is zero; an
     * all-zero array gives no characters.
     */
    public String getCh4_Sn() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 13; i++) {
            // Stops at the first zero byte, which matches the padding written by setCh4_Sn.
            if (ch4_sn[i] == 0) {
                break;
            }
            // Each byte becomes one char. Bytes above 0x7F are negative in Java and so widen to
            // chars from 0xFF80 upward.
            sb.append((char) ch4_sn[i]);
        }
        return sb.toString();
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        // Lists the header ids and the payload fields in wire order as name:value pairs on one
        // line.
        return "MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4 -"
                + " sysid:" + sysid
                + " compid:" + compid
                + " timestamp:" + timestamp
                + " camera_sd_total_capacity_mb:" + camera_sd_total_capacity_mb
                + " camera_sd_available_capacity_mb:" + camera_sd_available_capacity_mb
                + " methane_concentration:" + methane_concentration
                + " light_intensity:" + light_intensity
                + " absorption_peak:" + absorption_peak
                + " relativity:" + relativity
                + " pcb_temperature:" + pcb_temperature
                + " laser_temperature:" + laser_temperature
                + " tec_current:" + tec_current
                + " laser_housing_temperature:" + laser_housing_temperature
                + " snr:" + snr
                + " status_code:" + status_code
                + " laser_firmware_version:" + laser_firmware_version
                + " error_code:" + error_code
                + " target_lon:" + target_lon
                + " target_lat:" + target_lat
                + " camera_record_duration_s:" + camera_record_duration_s
                + " ch4_background:" + ch4_background
                + " ch4_alarm_threshold:" + ch4_alarm_threshold
                + " ch4_config_stream_bitrate:" + ch4_config_stream_bitrate
                + " ch4_device_firmware_version:" + ch4_device_firmware_version
                + " ranger_distance_cm:" + ranger_distance_cm
                + " gimbal_imu_roll:" + gimbal_imu_roll
                + " gimbal_imu_yaw:" + gimbal_imu_yaw
                + " gimbal_imu_pitch:" + gimbal_imu_pitch
                + " gimbal_hall_roll:" + gimbal_hall_roll
                + " gimbal_hall_pitch:" + gimbal_hall_pitch
                + " gimbal_hall_yaw:" + gimbal_hall_yaw
                + " received_flags:" + received_flags
                + " ranger_status:" + ranger_status
                + " camera_record_format:" + camera_record_format
                + " camera_is_recording:" + camera_is_recording
                + " ch4_sn:" + ch4_sn
                + " ch4_detect_mode:" + ch4_detect_mode
                + " ch4_record_len_s:" + ch4_record_len_s
                + " ch4_safl:" + ch4_safl
                + " ch4_response_speed:" + ch4_response_speed
                + " ch4_scan_mode:" + ch4_scan_mode
                + " ch4_scan_angle_deg:" + ch4_scan_angle_deg
                + " ch4_scan_speed_dps:" + ch4_scan_speed_dps
                + " ch4_record_mode:" + ch4_record_mode
                + " ch4_language:" + ch4_language
                + " ch4_time_zone:" + ch4_time_zone
                + " ch4_scan_switch_config:" + ch4_scan_switch_config
                + " ch4_config_record_format:" + ch4_config_record_format
                + " ch4_config_record_resolution:" + ch4_config_record_resolution
                + " ch4_config_photo_resolution:" + ch4_config_photo_resolution
                + " ch4_config_stream_resolution:" + ch4_config_stream_resolution
                + " last_command_response:" + last_command_response
                + " last_command_reason:" + last_command_reason
                + " raw_frame_sof:" + raw_frame_sof
                + " raw_frame_ver:" + raw_frame_ver
                + " raw_frame_len:" + raw_frame_len
                + " raw_frame_cmd:" + raw_frame_cmd
                + " raw_frame_header_checksum:" + raw_frame_header_checksum
                + " raw_frame_payload_checksum:" + raw_frame_payload_checksum;
    }

    /**
     * Returns the fixed message name, the same text that starts toString.
     */
    @Override
    public String name() {
        return "MAVLINK_MSG_ID_METHANE_TELEMETRY_STATUS_PX4";
    }
}
