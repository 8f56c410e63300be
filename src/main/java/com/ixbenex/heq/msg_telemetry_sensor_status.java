/*
 * Carries one methane sensor status sample as message 12922: fourteen signed 32-bit readings, then
 * a ranger distance and a ranger status byte, 59 bytes in all. pack writes the fields into a new
 * packet and unpack reads them back in the same sequence; the packet constructor copies the header
 * fields before calling unpack. Both methods put ranger_distance ahead of ranger_status, unlike
 * the field declaration order, so the wire layout is set by those two methods rather than by the
 * fields.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.Description;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;
import com.ixbenex.Messages.Units;

public class msg_telemetry_sensor_status extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_TELEMETRY_SENSOR_STATUS = 12922;
    /**
     * Fourteen 4-byte ints plus a 2-byte distance and a 1-byte status give 56 + 2 + 1 = 59.
     */
    public static final int MAVLINK_MSG_LENGTH = 59;
    private static final long serialVersionUID = 12922;

    @Description("Methane concentration")
    @Units("")
    public int methane_concentration;

    @Description("Light intensity")
    @Units("")
    public int light_intensity;

    @Description("Absorption peak")
    @Units("")
    public int absorption_peak;

    @Description("Relativity")
    @Units("")
    public int relativity;

    @Description("PCB temperature")
    @Units("")
    public int pcb_temperature;

    @Description("Laser temperature")
    @Units("")
    public int laser_temperature;

    @Description("TEC current")
    @Units("")
    public int tec_current;

    @Description("Laser housing temperature")
    @Units("")
    public int laser_housing_temperature;

    @Description("SNR")
    @Units("")
    public int snr;

    @Description("Status")
    @Units("")
    public int status;

    @Description("Laser methane telemetry version")
    @Units("")
    public int ver;

    @Description("Error code")
    @Units("")
    public int err_code;

    @Description("Target longitude, *1e7")
    @Units("degE7")
    public int lon;

    @Description("Target latitude, *1e7")
    @Units("degE7")
    public int lat;

    @Description("Ranger module status")
    @Units("")
    public short ranger_status;

    @Description("Ranger module distance")
    @Units("")
    public int ranger_distance;

    @Override
    public MAVLinkPacket pack() {
        // Header fields come from this object, so sysid, compid and isMavlink2 must be set before
        // packing.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, this.isMavlink2);
        packet.sysid = this.sysid;
        packet.compid = this.compid;
        packet.msgid = 12922;
        // The fourteen ints go first, in declaration order, four bytes each.
        packet.payload.putInt(this.methane_concentration);
        packet.payload.putInt(this.light_intensity);
        packet.payload.putInt(this.absorption_peak);
        packet.payload.putInt(this.relativity);
        packet.payload.putInt(this.pcb_temperature);
        packet.payload.putInt(this.laser_temperature);
        packet.payload.putInt(this.tec_current);
        packet.payload.putInt(this.laser_housing_temperature);
        packet.payload.putInt(this.snr);
        packet.payload.putInt(this.status);
        packet.payload.putInt(this.ver);
        packet.payload.putInt(this.err_code);
        packet.payload.putInt(this.lon);
        packet.payload.putInt(this.lat);
        // Distance precedes status on the wire even though status is declared first; unpack reads
        // in this same order, and changing either method alone would misread both values.
        packet.payload.putUnsignedShort(this.ranger_distance);
        packet.payload.putUnsignedByte(this.ranger_status);
        if (this.isMavlink2) {
            
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Decoding restarts at byte 0, so it does not depend on any earlier reads.
        payload.resetIndex();
        this.methane_concentration = payload.getInt();
        this.light_intensity = payload.getInt();
        this.absorption_peak = payload.getInt();
        this.relativity = payload.getInt();
        this.pcb_temperature = payload.getInt();
        this.laser_temperature = payload.getInt();
        this.tec_current = payload.getInt();
        this.laser_housing_temperature = payload.getInt();
        this.snr = payload.getInt();
        this.status = payload.getInt();
        this.ver = payload.getInt();
        this.err_code = payload.getInt();
        this.lon = payload.getInt();
        this.lat = payload.getInt();
        this.ranger_distance = payload.getUnsignedShort();
        this.ranger_status = payload.getUnsignedByte();
        if (this.isMavlink2) {
            
        }
    }

    public msg_telemetry_sensor_status() {
        this.msgid = 12922;
    }

    /**
     * Parameters follow the wire order, with ranger_distance before ranger_status, not the field
     * declaration order.
     */
    public msg_telemetry_sensor_status(int methane_concentration, int light_intensity, int absorption_peak, int relativity, int pcb_temperature, int laser_temperature, int tec_current, int laser_housing_temperature, int snr, int status, int ver, int err_code, int lon, int lat, int ranger_distance, short ranger_status) {
        this.msgid = 12922;
        this.methane_concentration = methane_concentration;
        this.light_intensity = light_intensity;
        this.absorption_peak = absorption_peak;
        this.relativity = relativity;
        this.pcb_temperature = pcb_temperature;
        this.laser_temperature = laser_temperature;
        this.tec_current = tec_current;
        this.laser_housing_temperature = laser_housing_temperature;
        this.snr = snr;
        this.status = status;
        this.ver = ver;
        this.err_code = err_code;
        this.lon = lon;
        this.lat = lat;
        this.ranger_distance = ranger_distance;
        this.ranger_status = ranger_status;
    }

    public msg_telemetry_sensor_status(int methane_concentration, int light_intensity, int absorption_peak, int relativity, int pcb_temperature, int laser_temperature, int tec_current, int laser_housing_temperature, int snr, int status, int ver, int err_code, int lon, int lat, int ranger_distance, short ranger_status, int sysid, int compid, boolean isMavlink2) {
        this.msgid = 12922;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.methane_concentration = methane_concentration;
        this.light_intensity = light_intensity;
        this.absorption_peak = absorption_peak;
        this.relativity = relativity;
        this.pcb_temperature = pcb_temperature;
        this.laser_temperature = laser_temperature;
        this.tec_current = tec_current;
        this.laser_housing_temperature = laser_housing_temperature;
        this.snr = snr;
        this.status = status;
        this.ver = ver;
        this.err_code = err_code;
        this.lon = lon;
        this.lat = lat;
        this.ranger_distance = ranger_distance;
        this.ranger_status = ranger_status;
    }

    public msg_telemetry_sensor_status(MAVLinkPacket packet) {
        this.msgid = 12922;
        this.sysid = packet.sysid;
        this.compid = packet.compid;
        // isMavlink2 is copied before unpack because unpack consults it.
        this.isMavlink2 = packet.isMavlink2;
        this.unpack(packet.payload);
    }

    @Override
    public String toString() {
        // Prints the raw stored integers, unscaled, so lon and lat appear in degE7.
        return "MAVLINK_MSG_ID_TELEMETRY_SENSOR_STATUS - sysid:" + this.sysid + " compid:" + this.compid + " methane_concentration:" + this.methane_concentration + " light_intensity:" + this.light_intensity + " absorption_peak:" + this.absorption_peak + " relativity:" + this.relativity + " pcb_temperature:" + this.pcb_temperature + " laser_temperature:" + this.laser_temperature + " tec_current:" + this.tec_current + " laser_housing_temperature:" + this.laser_housing_temperature + " snr:" + this.snr + " status:" + this.status + " ver:" + this.ver + " err_code:" + this.err_code + " lon:" + this.lon + " lat:" + this.lat + " ranger_distance:" + this.ranger_distance + " ranger_status:" + this.ranger_status;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_TELEMETRY_SENSOR_STATUS";
    }
}
