/*
 * Maps the SYS_STATUS message to and from a 43-byte payload: three 32-bit sensor bit sets, nine
 * 16-bit values, the battery_remaining byte and, only when isMavlink2 is set, three more 32-bit
 * extended bit sets. pack fills a new MAVLinkPacket in wire order, and unpack reads the same order
 * from the payload start. The packet constructor copies sysid, compid and the frame version before
 * unpacking, so the extension branch follows the received frame.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message SYS_STATUS (1) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_sys_status extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_SYS_STATUS = 1;
    /**
     * 43 is 3*4 + 9*2 + 1 = 31 base bytes plus 3*4 extension bytes; a MAVLink 2 packet filled by
     * pack uses all of it.
     */
    public static final int MAVLINK_MSG_LENGTH = 43;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SYS_STATUS;

    /**
     * Held as long because getUnsignedInt returns long, so a value with bit 31 set, e.g.
     * 0x80000000, stays positive as 2147483648.
     */
    public long onboard_control_sensors_present;
    public long onboard_control_sensors_enabled;
    public long onboard_control_sensors_health;
    public int load;
    public int voltage_battery;
    /**
     * One of the two signed fields: it goes through putShort and getShort, so negative values keep
     * their sign on the wire, unlike the unsigned 16-bit fields around it.
     */
    public short current_battery;
    public int drop_rate_comm;
    public int errors_comm;
    public int errors_count1;
    public int errors_count2;
    public int errors_count3;
    public int errors_count4;
    /**
     * Signed like current_battery: written with putByte and read back with getByte.
     */
    public byte battery_remaining;
    public long onboard_control_sensors_present_extended;
    public long onboard_control_sensors_enabled_extended;
    public long onboard_control_sensors_health_extended;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_SYS_STATUS;
        packet.payload.putUnsignedInt(onboard_control_sensors_present);
        packet.payload.putUnsignedInt(onboard_control_sensors_enabled);
        packet.payload.putUnsignedInt(onboard_control_sensors_health);
        packet.payload.putUnsignedShort(load);
        packet.payload.putUnsignedShort(voltage_battery);
        packet.payload.putShort(current_battery);
        packet.payload.putUnsignedShort(drop_rate_comm);
        packet.payload.putUnsignedShort(errors_comm);
        packet.payload.putUnsignedShort(errors_count1);
        packet.payload.putUnsignedShort(errors_count2);
        packet.payload.putUnsignedShort(errors_count3);
        packet.payload.putUnsignedShort(errors_count4);
        packet.payload.putByte(battery_remaining);
        // Without this flag the three extended bit sets are neither written nor read. After
        // unpacking a MAVLink 1 payload they keep whatever values the object already held.
        if (isMavlink2) {
            packet.payload.putUnsignedInt(onboard_control_sensors_present_extended);
            packet.payload.putUnsignedInt(onboard_control_sensors_enabled_extended);
            packet.payload.putUnsignedInt(onboard_control_sensors_health_extended);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resets the read position so that a payload read before is decoded from its first byte
        // again.
        payload.resetIndex();
        this.onboard_control_sensors_present = payload.getUnsignedInt();
        this.onboard_control_sensors_enabled = payload.getUnsignedInt();
        this.onboard_control_sensors_health = payload.getUnsignedInt();
        this.load = payload.getUnsignedShort();
        this.voltage_battery = payload.getUnsignedShort();
        this.current_battery = payload.getShort();
        this.drop_rate_comm = payload.getUnsignedShort();
        this.errors_comm = payload.getUnsignedShort();
        this.errors_count1 = payload.getUnsignedShort();
        this.errors_count2 = payload.getUnsignedShort();
        this.errors_count3 = payload.getUnsignedShort();
        this.errors_count4 = payload.getUnsignedShort();
        this.battery_remaining = payload.getByte();
        if (isMavlink2) {
            this.onboard_control_sensors_present_extended = payload.getUnsignedInt();
            this.onboard_control_sensors_enabled_extended = payload.getUnsignedInt();
            this.onboard_control_sensors_health_extended = payload.getUnsignedInt();
        }
    }

    public msg_sys_status() {
        msgid = MAVLINK_MSG_ID_SYS_STATUS;
    }

    /**
     * isMavlink2 is copied before unpack because unpack reads it to decide whether the extension
     * fields are present.
     */
    public msg_sys_status(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_SYS_STATUS;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_SYS_STATUS - sysid:" + sysid + " compid:" + compid +
                " onboard_control_sensors_present:" + onboard_control_sensors_present +
                " onboard_control_sensors_enabled:" + onboard_control_sensors_enabled +
                " onboard_control_sensors_health:" + onboard_control_sensors_health + " load:" +
                load + " voltage_battery:" + voltage_battery + " current_battery:" +
                current_battery + " drop_rate_comm:" + drop_rate_comm + " errors_comm:" +
                errors_comm + " errors_count1:" + errors_count1 + " errors_count2:" +
                errors_count2 + " errors_count3:" + errors_count3 + " errors_count4:" +
                errors_count4 + " battery_remaining:" + battery_remaining +
                " onboard_control_sensors_present_extended:" +
                onboard_control_sensors_present_extended +
                " onboard_control_sensors_enabled_extended:" +
                onboard_control_sensors_enabled_extended +
                " onboard_control_sensors_health_extended:" +
                onboard_control_sensors_health_extended;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_SYS_STATUS";
    }
}
