package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * Class representing MAVLink message
 * <b>MAVLINK_MSG_ID_SET_METHANE_SN_PX4</b> (417).
 * <p>
 * <p>MAVLINK_MSG_ID_SET_METHANE_SN_PX4 417 </p>
 */
public class msg_set_methane_sn_px4 extends MAVLinkMessage {

    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_SET_METHANE_SN_PX4 = 417;

    /**
     * Message length
     */
    public static final int MAVLINK_MSG_LENGTH = 15;

    /**
     * Serialization ID
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_SET_METHANE_SN_PX4;

    /**
     * uint8_t target_system;
     */

    public short target_system;
    /**
     * uint8_t target_component;
     */

    public short target_component;
    /**
     * char serial_number;
     */

    public byte[] serial_number = new byte[13];

    /**
     * Generates the payload for a mavlink message for a message of this type
     *
     * @return the packet holding this message's payload
     */
    @Override
    public MAVLinkPacket pack() {
        // The payload is 15 bytes: two target bytes followed by the 13-byte serial number. Pack
        // and unpack must keep this order.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_SET_METHANE_SN_PX4;

        packet.payload.putUnsignedByte(target_system);

        packet.payload.putUnsignedByte(target_component);


        // The byte count follows the array length. The 15-byte layout holds only if serial_number
        // has exactly 13 entries.
        for (int i = 0; i < serial_number.length; i++) {
            packet.payload.putByte(serial_number[i]);
        }

        return packet;
    }

    /**
     * Decode a set_methane_sn_px4 message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds so decoding starts at byte 0 even if the payload was read before. Reads must
        // mirror the order in pack.
        payload.resetIndex();

        this.target_system = payload.getUnsignedByte();

        this.target_component = payload.getUnsignedByte();

        for (int i = 0; i < this.serial_number.length; i++) {
            this.serial_number[i] = payload.getByte();
        }

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_set_methane_sn_px4() {
        msgid = MAVLINK_MSG_ID_SET_METHANE_SN_PX4;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_set_methane_sn_px4(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_SET_METHANE_SN_PX4;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Constructor for a new message, initializes every field
     */
    public msg_set_methane_sn_px4(short target_system, short target_component, byte[] serial_number) {
        this.msgid = MAVLINK_MSG_ID_SET_METHANE_SN_PX4;

        this.target_system = target_system;
        this.target_component = target_component;
        // Keeps the caller's array, not a copy. Later edits to it change what pack sends.
        this.serial_number = serial_number;
    }

    /**
     * Constructor for a new message, initializes every field
     */
    public msg_set_methane_sn_px4(short target_system, short target_component, byte[] serial_number, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_SET_METHANE_SN_PX4;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.target_system = target_system;
        this.target_component = target_component;
        this.serial_number = serial_number;
    }

    /**
     * Sets the buffer of this message with a string, adds paddings
     *
     * @param serial_number
     */
    public void setSerial_Number(String serial_number) {
        int i, x;
        // Copies up to 13 characters and zero-fills the remainder, so "X1" gives 'X', '1' and
        // eleven zeros. Longer strings are cut at 13, and each char keeps only its low 8 bits. A
        // null argument throws NullPointerException at length().
        x = serial_number.length();
        for (i = 0; i < Math.min(x, 13); i++)
            this.serial_number[i] = (byte) serial_number.charAt(i);
        for (; i < 13; i++)
            this.serial_number[i] = 0;
    }

    /**
     * Gets the message, formated as a string
     *
     * @return a string formatted as a java String object
     */
    public String getSerial_Number() {
        StringBuffer buf = new StringBuffer();
        // Reads up to the first zero byte, or all 13 bytes if there is none.
        for (int i = 0; i < 13; i++) {
            if (serial_number[i] == 0)
                break;
            buf.append((char) serial_number[i]);
        }
        return buf.toString();
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_SET_METHANE_SN_PX4 - sysid:" + sysid + " compid:" + compid + " target_system:" + target_system + " target_component:" + target_component + " serial_number:" + serial_number + "";
    }

    /**
     * Returns a human-readable string of the name of the message
     */
    @Override
    public String name() {
        return "MAVLINK_MSG_ID_SET_METHANE_SN_PX4";
    }
}
