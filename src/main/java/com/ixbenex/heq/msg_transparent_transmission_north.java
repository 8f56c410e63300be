/*
 * Wraps a raw byte block for relay as message 11033: a 16-bit length, a target system byte, a
 * target component byte and a 20-entry data array, 24 bytes in all. pack writes these fields in
 * that order, and unpack reads them back in the same order into the existing data array. The
 * packet constructor copies the header fields before calling unpack.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_transparent_transmission_north extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_CMD_APP_TO_CAMERA = 11033;
    public static final int MAVLINK_MSG_LENGTH = 24;
    private static final long serialVersionUID = 11033;
    public int len;
    public short target_system;
    public short target_component;
    /**
     * Each entry is sent as an unsigned byte, so it holds 0..255, and the 24-byte payload size
     * counts exactly 20 entries.
     */
    public short[] data = new short[20];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, this.isMavlink2);
        packet.sysid = this.sysid;
        packet.compid = this.compid;
        packet.msgid = 11033;
        packet.payload.putUnsignedShort(this.len);
        packet.payload.putUnsignedByte(this.target_system);
        packet.payload.putUnsignedByte(this.target_component);
        // Every entry up to data.length is written regardless of len, so unused entries go out as
        // stored, which is zero in a fresh array.
        for (int i = 0; i < this.data.length; ++i) {
            packet.payload.putUnsignedByte(this.data[i]);
        }
        if (this.isMavlink2) {
            
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.len = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // Reads into the existing array, so that array's length decides how many data bytes are
        // taken.
        for (int i = 0; i < this.data.length; ++i) {
            this.data[i] = payload.getUnsignedByte();
        }
        if (this.isMavlink2) {
            
        }
    }

    public msg_transparent_transmission_north() {
        this.msgid = 11033;
    }

    /**
     * This constructor sets isMavlink2 to true, whereas the fuller constructor takes the flag as
     * an argument.
     */
    public msg_transparent_transmission_north(int len, short target_system, short target_component, short[] data) {
        this.msgid = 11033;
        this.len = len;
        this.target_system = target_system;
        this.target_component = target_component;
        // The caller's array is stored as is, so later changes to it alter this message.
        this.data = data;
        this.isMavlink2 = true;
    }

    public msg_transparent_transmission_north(int len, short target_system, short target_component, short[] data, int sysid, int compid, boolean isMavlink2) {
        this.msgid = 11033;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.len = len;
        this.target_system = target_system;
        this.target_component = target_component;
        this.data = data;
    }

    public msg_transparent_transmission_north(MAVLinkPacket packet) {
        this.msgid = 11033;
        this.sysid = packet.sysid;
        this.compid = packet.compid;
        this.isMavlink2 = packet.isMavlink2;
        this.unpack(packet.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_CMD_APP_TO_CAMERA - sysid:" + this.sysid + " compid:" + this.compid + " len:" + this.len + " target_system:" + this.target_system + " target_component:" + this.target_component + " data:" + this.data;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_CMD_APP_TO_CAMERA";
    }
}
