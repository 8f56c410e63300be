/*
 * Converts BATTERY_INFO between its public fields and a MAVLink packet with no extension fields,
 * so MAVLink 1 and 2 frames carry the same bytes. pack writes ten floats, two 16-bit counts, five
 * 8-bit codes and three fixed-size character arrays into a new packet in that order, and unpack
 * reads the same sequence back. The packet constructor takes sysid, compid and the frame flag from
 * the packet before decoding, and toString lists every field.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message BATTERY_INFO (372) from common.xml. Fields in wire order.
 */
public class msg_battery_info extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_BATTERY_INFO = 372;
    /**
     * 140 bytes: ten 4-byte floats (40), two unsigned 16-bit values (4), five unsigned bytes (5)
     * and the 9, 32 and 50 byte arrays (91).
     */
    public static final int MAVLINK_MSG_LENGTH = 140;
    private static final long serialVersionUID = MAVLINK_MSG_ID_BATTERY_INFO;

    public float discharge_minimum_voltage;
    public float charging_minimum_voltage;
    public float resting_minimum_voltage;
    public float charging_maximum_voltage;
    public float charging_maximum_current;
    public float nominal_voltage;
    public float discharge_maximum_current;
    public float discharge_maximum_burst_current;
    public float design_capacity;
    public float full_charge_capacity;
    /**
     * uint16 values are held in int so 0..65535 stays non-negative.
     */
    public int cycle_count;
    public int weight;
    /**
     * uint8 values are held in short for the same reason, covering 0..255.
     */
    public short id;
    public short battery_function;
    public short type;
    public short state_of_health;
    public short cells_in_series;
    /**
     * Character fields are kept as raw bytes. unpack fills exactly as many bytes as each array
     * holds, so the 9, 32 and 50 lengths must be kept for each next field to start at the right
     * place.
     */
    public byte[] manufacture_date = new byte[9];
    public byte[] serial_number = new byte[32];
    public byte[] name = new byte[50];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_BATTERY_INFO;
        packet.payload.putFloat(discharge_minimum_voltage);
        packet.payload.putFloat(charging_minimum_voltage);
        packet.payload.putFloat(resting_minimum_voltage);
        packet.payload.putFloat(charging_maximum_voltage);
        packet.payload.putFloat(charging_maximum_current);
        packet.payload.putFloat(nominal_voltage);
        packet.payload.putFloat(discharge_maximum_current);
        packet.payload.putFloat(discharge_maximum_burst_current);
        packet.payload.putFloat(design_capacity);
        packet.payload.putFloat(full_charge_capacity);
        packet.payload.putUnsignedShort(cycle_count);
        packet.payload.putUnsignedShort(weight);
        // Five single-byte codes follow the 16-bit counts, each passed as a short in 0..255.
        packet.payload.putUnsignedByte(id);
        packet.payload.putUnsignedByte(battery_function);
        packet.payload.putUnsignedByte(type);
        packet.payload.putUnsignedByte(state_of_health);
        packet.payload.putUnsignedByte(cells_in_series);
        // Each text field is sent at its full fixed width: a shorter array is padded with zero
        // bytes and a longer one is cut. For example, a 6-byte serial number goes out as 6 bytes
        // plus 26 zeros.
        for (int i = 0; i < 9; i++) {
            packet.payload.putByte(i < manufacture_date.length ? manufacture_date[i] : (byte) 0);
        }
        for (int i = 0; i < 32; i++) {
            packet.payload.putByte(i < serial_number.length ? serial_number[i] : (byte) 0);
        }
        for (int i = 0; i < 50; i++) {
            packet.payload.putByte(i < name.length ? name[i] : (byte) 0);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.discharge_minimum_voltage = payload.getFloat();
        this.charging_minimum_voltage = payload.getFloat();
        this.resting_minimum_voltage = payload.getFloat();
        this.charging_maximum_voltage = payload.getFloat();
        this.charging_maximum_current = payload.getFloat();
        this.nominal_voltage = payload.getFloat();
        this.discharge_maximum_current = payload.getFloat();
        this.discharge_maximum_burst_current = payload.getFloat();
        this.design_capacity = payload.getFloat();
        this.full_charge_capacity = payload.getFloat();
        this.cycle_count = payload.getUnsignedShort();
        this.weight = payload.getUnsignedShort();
        this.id = payload.getUnsignedByte();
        this.battery_function = payload.getUnsignedByte();
        this.type = payload.getUnsignedByte();
        this.state_of_health = payload.getUnsignedByte();
        this.cells_in_series = payload.getUnsignedByte();
        // Reads the arrays in the same 9, 32, 50 order as pack, overwriting the existing arrays in
        // place rather than allocating new ones.
        for (int i = 0; i < this.manufacture_date.length; i++) {
            this.manufacture_date[i] = payload.getByte();
        }
        for (int i = 0; i < this.serial_number.length; i++) {
            this.serial_number[i] = payload.getByte();
        }
        for (int i = 0; i < this.name.length; i++) {
            this.name[i] = payload.getByte();
        }
    }

    public msg_battery_info() {
        msgid = MAVLINK_MSG_ID_BATTERY_INFO;
    }

    /**
     * Copies the header from the packet first, then decodes; a null packet throws at the first
     * field access.
     */
    public msg_battery_info(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_BATTERY_INFO;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        // Byte arrays print as lists of numbers via Arrays.toString, not as text.
        return "MAVLINK_MSG_ID_BATTERY_INFO - sysid:" + sysid + " compid:" + compid +
                " discharge_minimum_voltage:" + discharge_minimum_voltage +
                " charging_minimum_voltage:" + charging_minimum_voltage +
                " resting_minimum_voltage:" + resting_minimum_voltage +
                " charging_maximum_voltage:" + charging_maximum_voltage +
                " charging_maximum_current:" + charging_maximum_current + " nominal_voltage:" +
                nominal_voltage + " discharge_maximum_current:" + discharge_maximum_current +
                " discharge_maximum_burst_current:" + discharge_maximum_burst_current +
                " design_capacity:" + design_capacity + " full_charge_capacity:" +
                full_charge_capacity + " cycle_count:" + cycle_count + " weight:" + weight +
                " id:" + id + " battery_function:" + battery_function + " type:" + type +
                " state_of_health:" + state_of_health + " cells_in_series:" + cells_in_series +
                " manufacture_date:" + java.util.Arrays.toString(manufacture_date) +
                " serial_number:" + java.util.Arrays.toString(serial_number) + " name:" +
                java.util.Arrays.toString(name);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_BATTERY_INFO";
    }
}
