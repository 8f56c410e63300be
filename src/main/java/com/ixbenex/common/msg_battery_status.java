/*
 * Converts BATTERY_STATUS between its public fields and a MAVLink packet. pack writes the base
 * fields, including a fixed run of ten cell voltages. Only for MAVLink 2 frames does it add the
 * extension block of remaining time, charge state, four more voltages, mode and fault bits. unpack
 * reads the same sequence under the same isMavlink2 test, and the packet constructor sets that
 * flag before calling unpack, since the decoding branch depends on it.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message BATTERY_STATUS (147) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_battery_status extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_BATTERY_STATUS = 147;
    /**
     * 54 bytes including extensions: base 4+4+2+20+2+1+1+1+1 = 36, extensions 4+1+8+1+4 = 18.
     */
    public static final int MAVLINK_MSG_LENGTH = 54;
    private static final long serialVersionUID = MAVLINK_MSG_ID_BATTERY_STATUS;

    public int current_consumed;
    public int energy_consumed;
    public short temperature;
    /**
     * Ten uint16 values held in ints. pack always emits 10 entries, zero-filling a short array,
     * while unpack reads only as many as the array holds.
     */
    public int[] voltages = new int[10];
    public short current_battery;
    public short id;
    public short battery_function;
    public short type;
    /**
     * Signed byte, written with putByte unlike its unsigned neighbours, so negative values
     * round-trip.
     */
    public byte battery_remaining;
    public int time_remaining;
    public short charge_state;
    /**
     * Four further uint16 voltages in the extension block, with the same padding and length rule
     * as voltages.
     */
    public int[] voltages_ext = new int[4];
    public short mode;
    public long fault_bitmask;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_BATTERY_STATUS;
        packet.payload.putInt(current_consumed);
        packet.payload.putInt(energy_consumed);
        packet.payload.putShort(temperature);
        for (int i = 0; i < 10; i++) {
            packet.payload.putUnsignedShort(i < voltages.length ? voltages[i] : 0);
        }
        packet.payload.putShort(current_battery);
        packet.payload.putUnsignedByte(id);
        packet.payload.putUnsignedByte(battery_function);
        packet.payload.putUnsignedByte(type);
        packet.payload.putByte(battery_remaining);
        // The whole extension block is skipped for MAVLink 1, leaving the 36 base bytes.
        if (isMavlink2) {
            packet.payload.putInt(time_remaining);
            packet.payload.putUnsignedByte(charge_state);
            for (int i = 0; i < 4; i++) {
                packet.payload.putUnsignedShort(i < voltages_ext.length ? voltages_ext[i] : 0);
            }
            packet.payload.putUnsignedByte(mode);
            // fault_bitmask is a long so an unsigned 32-bit pattern with the top bit set stays
            // positive.
            packet.payload.putUnsignedInt(fault_bitmask);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.current_consumed = payload.getInt();
        this.energy_consumed = payload.getInt();
        this.temperature = payload.getShort();
        for (int i = 0; i < this.voltages.length; i++) {
            this.voltages[i] = payload.getUnsignedShort();
        }
        this.current_battery = payload.getShort();
        this.id = payload.getUnsignedByte();
        this.battery_function = payload.getUnsignedByte();
        this.type = payload.getUnsignedByte();
        this.battery_remaining = payload.getByte();
        // On a MAVLink 1 frame the extension fields keep their previous values, which toString
        // still prints.
        if (isMavlink2) {
            this.time_remaining = payload.getInt();
            this.charge_state = payload.getUnsignedByte();
            for (int i = 0; i < this.voltages_ext.length; i++) {
                this.voltages_ext[i] = payload.getUnsignedShort();
            }
            this.mode = payload.getUnsignedByte();
            this.fault_bitmask = payload.getUnsignedInt();
        }
    }

    public msg_battery_status() {
        msgid = MAVLINK_MSG_ID_BATTERY_STATUS;
    }

    public msg_battery_status(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_BATTERY_STATUS;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_BATTERY_STATUS - sysid:" + sysid + " compid:" + compid +
                " current_consumed:" + current_consumed + " energy_consumed:" + energy_consumed +
                " temperature:" + temperature + " voltages:" +
                java.util.Arrays.toString(voltages) + " current_battery:" + current_battery +
                " id:" + id + " battery_function:" + battery_function + " type:" + type +
                " battery_remaining:" + battery_remaining + " time_remaining:" + time_remaining +
                " charge_state:" + charge_state + " voltages_ext:" +
                java.util.Arrays.toString(voltages_ext) + " mode:" + mode + " fault_bitmask:" +
                fault_bitmask;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_BATTERY_STATUS";
    }
}
