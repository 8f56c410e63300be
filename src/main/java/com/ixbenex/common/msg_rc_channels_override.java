/*
 * Encodes and decodes RC_CHANNELS_OVERRIDE, which carries raw values for up to 18 channels
 * together with a target system and component. pack writes channels 1 to 8, then the two target
 * bytes, then channels 9 to 18 only when isMavlink2 is set, and unpack reads in the same order.
 * Because of that flag, a MAVLink 1 message moves only eight channels. The packet constructor
 * copies the flag before decoding so both sides agree on the layout.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message RC_CHANNELS_OVERRIDE (70) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_rc_channels_override extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE = 70;
    /**
     * 8 channels x 2 (16) + 2 target bytes = 18 base bytes; the 10 extension channels x 2 add 20,
     * for a total of 38.
     */
    public static final int MAVLINK_MSG_LENGTH = 38;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE;

    /**
     * Channel values are unsigned 16-bit on the wire and kept in int so 0..65535 cannot go
     * negative.
     */
    public int chan1_raw;
    public int chan2_raw;
    public int chan3_raw;
    public int chan4_raw;
    public int chan5_raw;
    public int chan6_raw;
    public int chan7_raw;
    public int chan8_raw;
    /**
     * Unsigned bytes held in short to keep values above 127 positive.
     */
    public short target_system;
    public short target_component;
    /**
     * Channels 9 to 18 are extensions: on the wire they come after the target bytes, not after
     * channel 8 as the naming might suggest.
     */
    public int chan9_raw;
    public int chan10_raw;
    public int chan11_raw;
    public int chan12_raw;
    public int chan13_raw;
    public int chan14_raw;
    public int chan15_raw;
    public int chan16_raw;
    public int chan17_raw;
    public int chan18_raw;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE;
        packet.payload.putUnsignedShort(chan1_raw);
        packet.payload.putUnsignedShort(chan2_raw);
        packet.payload.putUnsignedShort(chan3_raw);
        packet.payload.putUnsignedShort(chan4_raw);
        packet.payload.putUnsignedShort(chan5_raw);
        packet.payload.putUnsignedShort(chan6_raw);
        packet.payload.putUnsignedShort(chan7_raw);
        packet.payload.putUnsignedShort(chan8_raw);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // In MAVLink 1 these ten channels are not sent and the packet carries only 18 bytes.
        if (isMavlink2) {
            packet.payload.putUnsignedShort(chan9_raw);
            packet.payload.putUnsignedShort(chan10_raw);
            packet.payload.putUnsignedShort(chan11_raw);
            packet.payload.putUnsignedShort(chan12_raw);
            packet.payload.putUnsignedShort(chan13_raw);
            packet.payload.putUnsignedShort(chan14_raw);
            packet.payload.putUnsignedShort(chan15_raw);
            packet.payload.putUnsignedShort(chan16_raw);
            packet.payload.putUnsignedShort(chan17_raw);
            packet.payload.putUnsignedShort(chan18_raw);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resets the read position so chan1_raw comes from bytes 0 and 1.
        payload.resetIndex();
        this.chan1_raw = payload.getUnsignedShort();
        this.chan2_raw = payload.getUnsignedShort();
        this.chan3_raw = payload.getUnsignedShort();
        this.chan4_raw = payload.getUnsignedShort();
        this.chan5_raw = payload.getUnsignedShort();
        this.chan6_raw = payload.getUnsignedShort();
        this.chan7_raw = payload.getUnsignedShort();
        this.chan8_raw = payload.getUnsignedShort();
        // The target bytes are read between chan8_raw and chan9_raw, matching the write order in
        // pack.
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // Must match the condition in pack. For MAVLink 1, chan9_raw to chan18_raw keep their
        // previous values, which are 0 on a new instance.
        if (isMavlink2) {
            this.chan9_raw = payload.getUnsignedShort();
            this.chan10_raw = payload.getUnsignedShort();
            this.chan11_raw = payload.getUnsignedShort();
            this.chan12_raw = payload.getUnsignedShort();
            this.chan13_raw = payload.getUnsignedShort();
            this.chan14_raw = payload.getUnsignedShort();
            this.chan15_raw = payload.getUnsignedShort();
            this.chan16_raw = payload.getUnsignedShort();
            this.chan17_raw = payload.getUnsignedShort();
            this.chan18_raw = payload.getUnsignedShort();
        }
    }

    public msg_rc_channels_override() {
        msgid = MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE;
    }

    public msg_rc_channels_override(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // Set before unpack, which uses it to decide whether to read the extension channels.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        // Every channel is printed, including 9 to 18 for MAVLink 1 messages where they were not
        // decoded.
        return "MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE - sysid:" + sysid + " compid:" + compid +
                " chan1_raw:" + chan1_raw + " chan2_raw:" + chan2_raw + " chan3_raw:" + chan3_raw +
                " chan4_raw:" + chan4_raw + " chan5_raw:" + chan5_raw + " chan6_raw:" + chan6_raw +
                " chan7_raw:" + chan7_raw + " chan8_raw:" + chan8_raw + " target_system:" +
                target_system + " target_component:" + target_component + " chan9_raw:" +
                chan9_raw + " chan10_raw:" + chan10_raw + " chan11_raw:" + chan11_raw +
                " chan12_raw:" + chan12_raw + " chan13_raw:" + chan13_raw + " chan14_raw:" +
                chan14_raw + " chan15_raw:" + chan15_raw + " chan16_raw:" + chan16_raw +
                " chan17_raw:" + chan17_raw + " chan18_raw:" + chan18_raw;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE";
    }
}
