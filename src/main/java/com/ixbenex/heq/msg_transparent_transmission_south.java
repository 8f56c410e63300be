/*
 * Packs and unpacks message 11034, which carries a 16-bit length, a target system and component,
 * and a block of data bytes. Instances are built either from field values, to be sent through
 * pack, or from a received MAVLinkPacket, whose constructor copies the header ids and then calls
 * unpack on the payload. pack and unpack walk the fields in the same order, so both ends agree on
 * the byte layout. CRC keeps the extra byte for this id that finish_checksum adds to the checksum.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_transparent_transmission_south extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_CMD_CAMERA_TO_APP = 11034;
    /**
     * 24 bytes: 2 for len as an unsigned short, 1 each for target_system and target_component, and
     * 20 for data at one byte per element.
     */
    public static final int MAVLINK_MSG_LENGTH =24;
    private static final long serialVersionUID = MAVLINK_MSG_ID_CMD_CAMERA_TO_APP;

    public int len;								//数据长度
    public short target_system;                 //目标 system ID
    public short target_component;              //目标 component ID
    /**
     * Each element is written by putUnsignedByte as a single byte, and the array length sets how
     * many bytes pack writes and unpack reads.
     */
    public short[] data;                          //消息数据

    public msg_transparent_transmission_south() {
        data = new short[20];
        msgid = MAVLINK_MSG_ID_CMD_CAMERA_TO_APP;
    }
    public msg_transparent_transmission_south(int len, short target_system, short target_component, short[]data) {
        this.data = new short[20];
        msgid = MAVLINK_MSG_ID_CMD_CAMERA_TO_APP;
        this.len=len;
        this.target_system=target_system;
        this.target_component=target_component;
        // The caller's array replaces the 20-element one allocated above and is held by reference,
        // so pack writes exactly as many data bytes as that array has; the payload matches
        // MAVLINK_MSG_LENGTH only when it has 20.
        this.data=data;
    }

    public msg_transparent_transmission_south(int len, short target_system, short target_component, short[]data, int sysid, int compid, boolean isMavlink2) {
        this.data = new short[20];
        msgid = MAVLINK_MSG_ID_CMD_CAMERA_TO_APP;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.len=len;
        this.target_system=target_system;
        this.target_component=target_component;
        this.data=data;
    }

    public msg_transparent_transmission_south(MAVLinkPacket mavLinkPacket) {
        data = new short[20];
        msgid = MAVLINK_MSG_ID_CMD_CAMERA_TO_APP;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        // unpack fills the 20-element array allocated above, so 20 data bytes are read after the 4
        // leading bytes.
        unpack(mavLinkPacket.payload);
    }

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_CMD_CAMERA_TO_APP;
        // Field order here (len, target_system, target_component, data) must match the reads in
        // unpack byte for byte.
        packet.payload.putUnsignedShort(len);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < data.length; i++) {
            packet.payload.putUnsignedByte(data[i]);
        }


        if (isMavlink2) {

        }

        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the payload so reading starts at byte 0 even if it was read before.
        payload.resetIndex();
        len=payload.getUnsignedShort();
        target_system = payload.getUnsignedByte();
        target_component = payload.getUnsignedByte();
        for (int i = 0; i < data.length; i++) {
            data[i] = payload.getUnsignedByte();
        }


        if (isMavlink2) {

        }

    }

    /**
     * Rturns a string with the MSG name and data
     */
    public String toString() {
        return "MAVLINK_MSG_ID_CMD_CAMERA_TO_APP" +
                " - sysid:" + sysid +
                " compid:" + compid +
                " len:" + len +
                " target_system:" + target_system +
                " target_component:" + target_component +
                " data:" + data +
                "";
    }

    /**
     * Rturns the enum type of the message
     */
    public String name() {
        return "MAVLINK_MSG_ID_CMD_CAMERA_TO_APP";
    }
}
