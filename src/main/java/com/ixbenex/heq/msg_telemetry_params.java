/*
 * Carries the methane sensor's configuration as message 12921: four unsigned 32-bit values, a
 * 13-byte serial number and ten unsigned byte settings, 39 bytes in all. pack writes them into a
 * new packet and unpack reads them back in the same order, filling the existing sn array in place.
 * setSn and getSn convert between a Java string and that fixed, zero-padded byte array, so they
 * rely on sn holding at least 13 entries. The packet constructor copies the header fields before
 * calling unpack.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.Description;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;
import com.ixbenex.Messages.Units;

public class msg_telemetry_params extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_TELEMETRY_PARAMS = 12921;
    /**
     * Four 4-byte values, 13 serial bytes and 10 single bytes give 4*4 + 13 + 10 = 39.
     */
    public static final int MAVLINK_MSG_LENGTH = 39;
    private static final long serialVersionUID = 12921;

    @Description("Methane air background value")
    @Units("")
    public long background;

    @Description("Alarm threshold")
    @Units("")
    public long alarm_threshold;

    @Description("Stream bitrate in bps")
    @Units("bps")
    public long stream_bitrate;

    @Description("Firmware version (e.g., 1001)")
    @Units("")
    public long firmware_version;

    @Description("Device serial number")
    @Units("")
    public byte[] sn = new byte[13];

    @Description("Detection mode when methane is detected (0: photo, 1: video)")
    @Units("")
    public short mode;

    @Description("False alarm level (0: none, 1: medium, 2: high)")
    @Units("")
    public short safl;

    @Description("Response time (0: 5ms, 1: 10ms, 2: 100ms)")
    @Units("")
    public short speed;
    
    @Description("Scan mode (0: power-on scan, 1: takeoff scan, 2: video signal scan)")
    @Units("")
    public short scan_mode;

    @Description("Scan angle, maximum \ufffd\ufffd45 degrees")
    @Units("deg")
    public short scan_angle;

    @Description("Scan speed, maximum 90 deg/s")
    @Units("deg/s")
    public short scan_speed;

    @Description("Current video format (01: mp4, 02: mkv)")
    @Units("")
    public short record_format;

    @Description("Current video resolution (01: 1080P, 02: 2K)")
    @Units("")
    public short record_resolution;

    @Description("Current photo resolution (01: 1080P, 02: 2K, 03: 4K)")
    @Units("")
    public short photo_resolution;

    @Description("Stream resolution (01: 1080P, 02: 720P)")
    @Units("")
    public short stream_resolution;

    @Override
    public MAVLinkPacket pack() {
        // Header fields come from this object, so sysid, compid and isMavlink2 must be set before
        // packing.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, this.isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = 12921;
        
        // The four-byte values go first, then the serial bytes, then the byte settings; unpack
        // mirrors this sequence, so any reordering must change both methods.
        packet.payload.putUnsignedInt(this.background);
        packet.payload.putUnsignedInt(this.alarm_threshold);
        packet.payload.putUnsignedInt(this.stream_bitrate);
        packet.payload.putUnsignedInt(this.firmware_version);
        // Each serial byte is written raw, so the zero padding left by setSn is sent as well.
        for (int i = 0; i < this.sn.length; i++) {
            packet.payload.putByte(sn[i]);
        }
        packet.payload.putUnsignedByte(this.mode);
        packet.payload.putUnsignedByte(this.safl);
        packet.payload.putUnsignedByte(this.speed);
        packet.payload.putUnsignedByte(this.scan_mode);
        packet.payload.putUnsignedByte(this.scan_angle);
        packet.payload.putUnsignedByte(this.scan_speed);
        packet.payload.putUnsignedByte(this.record_format);
        packet.payload.putUnsignedByte(this.record_resolution);
        packet.payload.putUnsignedByte(this.photo_resolution);
        packet.payload.putUnsignedByte(this.stream_resolution);

        if (isMavlink2) {
            
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Decoding restarts at byte 0, so a payload that was already read still decodes from its
        // start.
        payload.resetIndex();
        
        this.background = payload.getUnsignedInt();
        this.alarm_threshold = payload.getUnsignedInt();
        this.stream_bitrate = payload.getUnsignedInt();
        this.firmware_version = payload.getUnsignedInt();
        // Fills the existing array in place, so any code holding a reference to sn sees the new
        // bytes.
        for (int i = 0; i < this.sn.length; i++) {
            sn[i] = payload.getByte();
        }
        this.mode = payload.getUnsignedByte();
        this.safl = payload.getUnsignedByte();
        this.speed = payload.getUnsignedByte();
        this.scan_mode = payload.getUnsignedByte();
        this.scan_angle = payload.getUnsignedByte();
        this.scan_speed = payload.getUnsignedByte();
        this.record_format = payload.getUnsignedByte();
        this.record_resolution = payload.getUnsignedByte();
        this.photo_resolution = payload.getUnsignedByte();
        this.stream_resolution = payload.getUnsignedByte();
        
        if (isMavlink2) {
            
        }
    }

    public msg_telemetry_params() {
        this.msgid = 12921;
    }

    public msg_telemetry_params(long background, long alarm_threshold, long stream_bitrate, long firmware_version, byte[] sn, short mode, short safl, short speed, short scan_mode, short scan_angle, short scan_speed, short record_format, short record_resolution, short photo_resolution, short stream_resolution) {
        this.msgid = 12921;
        
        this.background = background;
        this.alarm_threshold = alarm_threshold;
        this.stream_bitrate = stream_bitrate;
        this.firmware_version = firmware_version;
        // The caller's array is stored as is, so later changes to it alter this message, and its
        // length decides how many serial bytes pack writes.
        this.sn = sn;
        this.mode = mode;
        this.safl = safl;
        this.speed = speed;
        this.scan_mode = scan_mode;
        this.scan_angle = scan_angle;
        this.scan_speed = scan_speed;
        this.record_format = record_format;
        this.record_resolution = record_resolution;
        this.photo_resolution = photo_resolution;
        this.stream_resolution = stream_resolution;
    }

    public msg_telemetry_params(long background, long alarm_threshold, long stream_bitrate, long firmware_version, byte[] sn, short mode, short safl, short speed, short scan_mode, short scan_angle, short scan_speed, short record_format, short record_resolution, short photo_resolution, short stream_resolution, int sysid, int compid, boolean isMavlink2) {
        this.msgid = 12921;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.background = background;
        this.alarm_threshold = alarm_threshold;
        this.stream_bitrate = stream_bitrate;
        this.firmware_version = firmware_version;
        this.sn = sn;
        this.mode = mode;
        this.safl = safl;
        this.speed = speed;
        this.scan_mode = scan_mode;
        this.scan_angle = scan_angle;
        this.scan_speed = scan_speed;
        this.record_format = record_format;
        this.record_resolution = record_resolution;
        this.photo_resolution = photo_resolution;
        this.stream_resolution = stream_resolution;
    }

    public msg_telemetry_params(MAVLinkPacket mavLinkPacket) {
        this.msgid = 12921;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // isMavlink2 is set first because unpack checks it.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    public void setSn(String sn) {
        // At most 13 characters are taken, and each char is cast to byte, keeping only its low 8
        // bits; a null argument throws NullPointerException at sn.length().
        int length = Math.min(sn.length(), 13);
        for (int i = 0; i < length; i++) {
            this.sn[i] = (byte) sn.charAt(i);
        }
        // Zero-fills the rest so a shorter serial fully replaces a longer one: "AB12" fills four
        // bytes and zeroes the other nine, and getSn then returns "AB12".
        for (int i = length; i < 13; i++) {
            this.sn[i] = 0;
        }
    }

    public String getSn() {
        StringBuffer result = new StringBuffer();
        // Stops at the first zero byte or after 13 bytes, so a 13-character serial with no zero
        // terminator is returned whole.
        for (int i = 0; i < 13; i++) {
            if (this.sn[i] == 0) break;
            result.append((char)this.sn[i]);
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_TELEMETRY_PARAMS - sysid:" + this.sysid + " compid:" + this.compid + " background:" + this.background + " alarm_threshold:" + this.alarm_threshold + " stream_bitrate:" + this.stream_bitrate + " firmware_version:" + this.firmware_version + " sn:" + this.sn + " mode:" + this.mode + " safl:" + this.safl + " speed:" + this.speed + " scan_mode:" + this.scan_mode + " scan_angle:" + this.scan_angle + " scan_speed:" + this.scan_speed + " record_format:" + this.record_format + " record_resolution:" + this.record_resolution + " photo_resolution:" + this.photo_resolution + " stream_resolution:" + this.stream_resolution;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_TELEMETRY_PARAMS";
    }
}
