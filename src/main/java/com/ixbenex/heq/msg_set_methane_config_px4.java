/*
 * Carries a MAVLink request, ID 416, that sets a methane sensor's configuration on a target system
 * and component; its public fields map one to one onto a 42-byte payload. pack copies the header
 * IDs and writes every field in a fixed order. unpack rewinds the payload and reads the fields
 * back in that same order, so the two sequences must change together. The packet constructor takes
 * the header fields from a received packet and then calls unpack, while the field constructors
 * only assign values. The serial number is kept in a 13-byte array, which the string setter and
 * getter convert to and from Java text.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * Class representing MAVLink message
 * <b>MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4</b> (416).
 * <p>
 * <p>MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4 416 </p>
 */
public class msg_set_methane_config_px4 extends MAVLinkMessage {

    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4 = 416;

    /**
     * Message length
     */
    public static final int MAVLINK_MSG_LENGTH = 42;

    /**
     * Serialization ID
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4;

    /**
     * uint32_t set_ch4_background;
     */

    public long set_ch4_background;
    /**
     * uint32_t set_ch4_alarm_threshold;
     */

    public long set_ch4_alarm_threshold;
    /**
     * uint32_t set_ch4_config_stream_bitrate;
     */

    public long set_ch4_config_stream_bitrate;
    /**
     * uint8_t target_system;
     */

    public short target_system;
    /**
     * uint8_t target_component;
     */

    public short target_component;
    /**
     * char set_ch4_sn;
     */

    public byte[] set_ch4_sn = new byte[13];
    /**
     * uint8_t set_ch4_detect_mode;
     */

    public short set_ch4_detect_mode;
    /**
     * uint8_t set_ch4_record_len_s;
     */

    public short set_ch4_record_len_s;
    /**
     * uint8_t set_ch4_safl;
     */

    public short set_ch4_safl;
    /**
     * uint8_t set_ch4_response_speed;
     */

    public short set_ch4_response_speed;
    /**
     * uint8_t set_ch4_scan_mode;
     */

    public short set_ch4_scan_mode;
    /**
     * uint8_t set_ch4_scan_angle_deg;
     */

    public short set_ch4_scan_angle_deg;
    /**
     * uint8_t set_ch4_scan_speed_dps;
     */

    public short set_ch4_scan_speed_dps;
    /**
     * uint8_t set_ch4_record_mode;
     */

    public short set_ch4_record_mode;
    /**
     * uint8_t set_ch4_language;
     */

    public short set_ch4_language;
    /**
     * int8_t set_ch4_time_zone;
     */

    public byte set_ch4_time_zone;
    /**
     * uint8_t set_ch4_scan_switch_config;
     */

    public short set_ch4_scan_switch_config;
    /**
     * uint8_t set_ch4_config_record_format;
     */

    public short set_ch4_config_record_format;
    /**
     * uint8_t set_ch4_config_record_resolution;
     */

    public short set_ch4_config_record_resolution;
    /**
     * uint8_t set_ch4_config_photo_resolution;
     */

    public short set_ch4_config_photo_resolution;
    /**
     * uint8_t set_ch4_config_stream_resolution;
     */

    public short set_ch4_config_stream_resolution;

    /**
     * Generates the payload for a mavlink message for a message of this type
     *
     * @return the packet holding this message's payload
     */
    @Override
    public MAVLinkPacket pack() {
        // The packet is sized to the fixed 42-byte length and framed as MAVLink 2 or not according
        // to this message's isMavlink2 flag.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // The sender's system and component IDs are copied into the packet so it carries the same
        // origin; msgid lets a receiver pick this class to decode it.
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4;

        // The three unsigned 32-bit values go first, 4 bytes each, at offsets 0 to 11. They are
        // held in long because uint32 runs to 4294967295, while a Java int stops at 2147483647.
        packet.payload.putUnsignedInt(set_ch4_background);

        packet.payload.putUnsignedInt(set_ch4_alarm_threshold);

        packet.payload.putUnsignedInt(set_ch4_config_stream_bitrate);

        // target_system and target_component take offsets 12 and 13 and name the vehicle and
        // component that should apply the settings.
        packet.payload.putUnsignedByte(target_system);

        packet.payload.putUnsignedByte(target_component);


        // The loop writes as many bytes as the array holds, so the payload comes to exactly 42
        // bytes only while set_ch4_sn has 13 elements: 12 + 2 + 13 + 15 single-byte fields = 42.
        for (int i = 0; i < set_ch4_sn.length; i++) {
            packet.payload.putByte(set_ch4_sn[i]);
        }

        // Each remaining field is one byte, at offsets 27 through 41; the unsigned ones are stored
        // in short so that values 128 to 255 stay positive in Java.
        packet.payload.putUnsignedByte(set_ch4_detect_mode);

        packet.payload.putUnsignedByte(set_ch4_record_len_s);

        packet.payload.putUnsignedByte(set_ch4_safl);

        packet.payload.putUnsignedByte(set_ch4_response_speed);

        packet.payload.putUnsignedByte(set_ch4_scan_mode);

        packet.payload.putUnsignedByte(set_ch4_scan_angle_deg);

        packet.payload.putUnsignedByte(set_ch4_scan_speed_dps);

        packet.payload.putUnsignedByte(set_ch4_record_mode);

        packet.payload.putUnsignedByte(set_ch4_language);

        // The time zone is the only signed field, so it is written with putByte and can carry
        // negative offsets such as -5.
        packet.payload.putByte(set_ch4_time_zone);

        packet.payload.putUnsignedByte(set_ch4_scan_switch_config);

        packet.payload.putUnsignedByte(set_ch4_config_record_format);

        packet.payload.putUnsignedByte(set_ch4_config_record_resolution);

        packet.payload.putUnsignedByte(set_ch4_config_photo_resolution);

        packet.payload.putUnsignedByte(set_ch4_config_stream_resolution);

        return packet;
    }

    /**
     * Decode a set_methane_config_px4 message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinding first makes decoding start at offset 0 even if the payload was read before;
        // without it the reads would begin mid-buffer and shift every field.
        payload.resetIndex();

        // The reads must follow pack's byte order exactly; swapping two of them, for example
        // background and alarm threshold, would silently exchange their values.
        this.set_ch4_background = payload.getUnsignedInt();

        this.set_ch4_alarm_threshold = payload.getUnsignedInt();

        this.set_ch4_config_stream_bitrate = payload.getUnsignedInt();

        this.target_system = payload.getUnsignedByte();

        this.target_component = payload.getUnsignedByte();

        // Bytes are copied into the existing array in place, so any caller holding a reference to
        // set_ch4_sn sees it change; the loop bound is that array's length.
        for (int i = 0; i < this.set_ch4_sn.length; i++) {
            this.set_ch4_sn[i] = payload.getByte();
        }

        this.set_ch4_detect_mode = payload.getUnsignedByte();

        this.set_ch4_record_len_s = payload.getUnsignedByte();

        this.set_ch4_safl = payload.getUnsignedByte();

        this.set_ch4_response_speed = payload.getUnsignedByte();

        this.set_ch4_scan_mode = payload.getUnsignedByte();

        this.set_ch4_scan_angle_deg = payload.getUnsignedByte();

        this.set_ch4_scan_speed_dps = payload.getUnsignedByte();

        this.set_ch4_record_mode = payload.getUnsignedByte();

        this.set_ch4_language = payload.getUnsignedByte();

        // The byte is read as signed to match the putByte in pack, so a stored 0xFB comes back as
        // -5 rather than 251.
        this.set_ch4_time_zone = payload.getByte();

        this.set_ch4_scan_switch_config = payload.getUnsignedByte();

        this.set_ch4_config_record_format = payload.getUnsignedByte();

        this.set_ch4_config_record_resolution = payload.getUnsignedByte();

        this.set_ch4_config_photo_resolution = payload.getUnsignedByte();

        this.set_ch4_config_stream_resolution = payload.getUnsignedByte();

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_set_methane_config_px4() {
        // Only the message ID is set; every payload field keeps Java's default of zero, and the
        // serial array holds 13 zero bytes until it is assigned.
        msgid = MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_set_methane_config_px4(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4;

        // The origin IDs and framing version are taken from the received packet before decoding,
        // so re-packing this object keeps them.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // Decoding fills the 13-byte array created by the field initializer, which already exists
        // when this constructor body runs.
        unpack(mavLinkPacket.payload);
    }

    /**
     * Constructor for a new message, initializes every field
     */
    public msg_set_methane_config_px4(long set_ch4_background, long set_ch4_alarm_threshold, long set_ch4_config_stream_bitrate, short target_system, short target_component, byte[] set_ch4_sn, short set_ch4_detect_mode, short set_ch4_record_len_s, short set_ch4_safl, short set_ch4_response_speed, short set_ch4_scan_mode, short set_ch4_scan_angle_deg, short set_ch4_scan_speed_dps, short set_ch4_record_mode, short set_ch4_language, byte set_ch4_time_zone, short set_ch4_scan_switch_config, short set_ch4_config_record_format, short set_ch4_config_record_resolution, short set_ch4_config_photo_resolution, short set_ch4_config_stream_resolution) {
        // This constructor leaves sysid, compid and isMavlink2 as the superclass initializes them;
        // the longer overload sets them as well.
        this.msgid = MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4;

        this.set_ch4_background = set_ch4_background;
        this.set_ch4_alarm_threshold = set_ch4_alarm_threshold;
        this.set_ch4_config_stream_bitrate = set_ch4_config_stream_bitrate;
        this.target_system = target_system;
        this.target_component = target_component;
        // The caller's array is stored by reference, not copied, so a change made through either
        // reference shows up in both. It should hold 13 bytes for pack to produce the declared
        // length.
        this.set_ch4_sn = set_ch4_sn;
        this.set_ch4_detect_mode = set_ch4_detect_mode;
        this.set_ch4_record_len_s = set_ch4_record_len_s;
        this.set_ch4_safl = set_ch4_safl;
        this.set_ch4_response_speed = set_ch4_response_speed;
        this.set_ch4_scan_mode = set_ch4_scan_mode;
        this.set_ch4_scan_angle_deg = set_ch4_scan_angle_deg;
        this.set_ch4_scan_speed_dps = set_ch4_scan_speed_dps;
        this.set_ch4_record_mode = set_ch4_record_mode;
        this.set_ch4_language = set_ch4_language;
        this.set_ch4_time_zone = set_ch4_time_zone;
        this.set_ch4_scan_switch_config = set_ch4_scan_switch_config;
        this.set_ch4_config_record_format = set_ch4_config_record_format;
        this.set_ch4_config_record_resolution = set_ch4_config_record_resolution;
        this.set_ch4_config_photo_resolution = set_ch4_config_photo_resolution;
        this.set_ch4_config_stream_resolution = set_ch4_config_stream_resolution;
    }

    /**
     * Constructor for a new message, initializes every field
     */
    public msg_set_methane_config_px4(long set_ch4_background, long set_ch4_alarm_threshold, long set_ch4_config_stream_bitrate, short target_system, short target_component, byte[] set_ch4_sn, short set_ch4_detect_mode, short set_ch4_record_len_s, short set_ch4_safl, short set_ch4_response_speed, short set_ch4_scan_mode, short set_ch4_scan_angle_deg, short set_ch4_scan_speed_dps, short set_ch4_record_mode, short set_ch4_language, byte set_ch4_time_zone, short set_ch4_scan_switch_config, short set_ch4_config_record_format, short set_ch4_config_record_resolution, short set_ch4_config_photo_resolution, short set_ch4_config_stream_resolution, int sysid, int compid, boolean isMavlink2) {
        // This constructor matches the previous one, except that it also sets the header identity
        // and framing version.
        this.msgid = MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.set_ch4_background = set_ch4_background;
        this.set_ch4_alarm_threshold = set_ch4_alarm_threshold;
        this.set_ch4_config_stream_bitrate = set_ch4_config_stream_bitrate;
        this.target_system = target_system;
        this.target_component = target_component;
        this.set_ch4_sn = set_ch4_sn;
        this.set_ch4_detect_mode = set_ch4_detect_mode;
        this.set_ch4_record_len_s = set_ch4_record_len_s;
        this.set_ch4_safl = set_ch4_safl;
        this.set_ch4_response_speed = set_ch4_response_speed;
        this.set_ch4_scan_mode = set_ch4_scan_mode;
        this.set_ch4_scan_angle_deg = set_ch4_scan_angle_deg;
        this.set_ch4_scan_speed_dps = set_ch4_scan_speed_dps;
        this.set_ch4_record_mode = set_ch4_record_mode;
        this.set_ch4_language = set_ch4_language;
        this.set_ch4_time_zone = set_ch4_time_zone;
        this.set_ch4_scan_switch_config = set_ch4_scan_switch_config;
        this.set_ch4_config_record_format = set_ch4_config_record_format;
        this.set_ch4_config_record_resolution = set_ch4_config_record_resolution;
        this.set_ch4_config_photo_resolution = set_ch4_config_photo_resolution;
        this.set_ch4_config_stream_resolution = set_ch4_config_stream_resolution;
    }

    /**
     * Sets the buffer of this message with a string, adds paddings
     *
     * @param set_ch4_sn
     */
    public void setSet_Ch4_Sn(String set_ch4_sn) {
        // Copies at most 13 characters, casting each to a byte so only its low 8 bits survive,
        // then zero-fills the rest. "AB12" becomes A, B, 1, 2 followed by nine zero bytes, while a
        // 20-character string is cut to its first 13 characters with no terminating zero. A null
        // argument throws on length().
        int i, x;
        x = set_ch4_sn.length();
        for (i = 0; i < Math.min(x, 13); i++)
            this.set_ch4_sn[i] = (byte) set_ch4_sn.charAt(i);
        // Clearing the tail removes leftover bytes from a longer earlier serial number, so
        // getSet_Ch4_Sn stops in the right place.
        for (; i < 13; i++)
            this.set_ch4_sn[i] = 0;
    }

    /**
     * Gets the message, formated as a string
     *
     * @return a string formatted as a java String object
     */
    public String getSet_Ch4_Sn() {
        // Builds text from the array up to the first zero byte, or from all 13 bytes if none is
        // zero. With nine zeros after "AB12" it returns "AB12".
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 13; i++) {
            if (set_ch4_sn[i] == 0)
                break;
            // Casting a byte to char sign-extends it, so a byte above 127 comes back as a
            // character in the U+FF80 to U+FFFF range, not its original value.
            buf.append((char) set_ch4_sn[i]);
        }
        return buf.toString();
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        // The serial array is concatenated directly, so it appears as Java's default array text
        // rather than as its characters; getSet_Ch4_Sn gives the readable form.
        return "MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4 - sysid:" + sysid + " compid:" + compid + " set_ch4_background:" + set_ch4_background + " set_ch4_alarm_threshold:" + set_ch4_alarm_threshold + " set_ch4_config_stream_bitrate:" + set_ch4_config_stream_bitrate + " target_system:" + target_system + " target_component:" + target_component + " set_ch4_sn:" + set_ch4_sn + " set_ch4_detect_mode:" + set_ch4_detect_mode + " set_ch4_record_len_s:" + set_ch4_record_len_s + " set_ch4_safl:" + set_ch4_safl + " set_ch4_response_speed:" + set_ch4_response_speed + " set_ch4_scan_mode:" + set_ch4_scan_mode + " set_ch4_scan_angle_deg:" + set_ch4_scan_angle_deg + " set_ch4_scan_speed_dps:" + set_ch4_scan_speed_dps + " set_ch4_record_mode:" + set_ch4_record_mode + " set_ch4_language:" + set_ch4_language + " set_ch4_time_zone:" + set_ch4_time_zone + " set_ch4_scan_switch_config:" + set_ch4_scan_switch_config + " set_ch4_config_record_format:" + set_ch4_config_record_format + " set_ch4_config_record_resolution:" + set_ch4_config_record_resolution + " set_ch4_config_photo_resolution:" + set_ch4_config_photo_resolution + " set_ch4_config_stream_resolution:" + set_ch4_config_stream_resolution;
    }

    /**
     * Returns a human-readable string of the name of the message
     */
    @Override
    public String name() {
        // Returns the fixed message name, whatever the field values are.
        return "MAVLINK_MSG_ID_SET_METHANE_CONFIG_PX4";
    }
}
