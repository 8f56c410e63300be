/*
 * Maps the SERIAL_CONTROL message between its fields and the 81-byte payload. pack writes the
 * fields in wire order into a new MAVLinkPacket, and unpack reads them back from the payload start
 * in the same order. The packet constructor copies the header ids and frame version before calling
 * unpack. The two target fields travel only when isMavlink2 is set, so pack and unpack must see
 * the same flag.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message SERIAL_CONTROL (126) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_serial_control extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_SERIAL_CONTROL = 126;
    public static final int MAVLINK_MSG_LENGTH = 81;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SERIAL_CONTROL;

    /**
     * Unsigned wire values get the next wider Java type: getUnsignedInt returns long, and a uint32
     * such as 4294967295 would not fit an int. The same holds for timeout and the byte-sized
     * fields.
     */
    public long baudrate;
    public int timeout;
    public short device;
    public short flags;
    public short count;
    public short[] data = new short[70];
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_SERIAL_CONTROL;
        packet.payload.putUnsignedInt(baudrate);
        packet.payload.putUnsignedShort(timeout);
        packet.payload.putUnsignedByte(device);
        packet.payload.putUnsignedByte(flags);
        packet.payload.putUnsignedByte(count);
        // Always writes exactly 70 data bytes: a shorter array is padded with zeros and bytes past
        // index 69 are dropped. This keeps the payload at 4+2+1+1+1+70 = 79 bytes before the
        // extensions.
        for (int i = 0; i < 70; i++) {
            packet.payload.putUnsignedByte(i < data.length ? data[i] : (short) 0);
        }
        if (isMavlink2) {
            packet.payload.putUnsignedByte(target_system);
            packet.payload.putUnsignedByte(target_component);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.baudrate = payload.getUnsignedInt();
        this.timeout = payload.getUnsignedShort();
        this.device = payload.getUnsignedByte();
        this.flags = payload.getUnsignedByte();
        this.count = payload.getUnsignedByte();
        // Reads as many bytes as the current data array holds, which is 70 for the default array.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = payload.getUnsignedByte();
        }
        if (isMavlink2) {
            this.target_system = payload.getUnsignedByte();
            this.target_component = payload.getUnsignedByte();
        }
    }

    public msg_serial_control() {
        msgid = MAVLINK_MSG_ID_SERIAL_CONTROL;
    }

    public msg_serial_control(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_SERIAL_CONTROL;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_SERIAL_CONTROL - sysid:" + sysid + " compid:" + compid +
                " baudrate:" + baudrate + " timeout:" + timeout + " device:" + device + " flags:" +
                flags + " count:" + count + " data:" + java.util.Arrays.toString(data) +
                " target_system:" + target_system + " target_component:" + target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_SERIAL_CONTROL";
    }
}
