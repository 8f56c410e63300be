/*
 * Holds one manual control input sample, with four signed axes, button bits and a target byte, and
 * converts it to and from a MAVLinkPacket. pack() writes 11 base bytes. In MAVLink 2 frames it
 * adds a second button word, an extension byte and eight more signed axes. unpack() reads the same
 * order under the same isMavlink2 check. The packet constructor copies that flag before decoding.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MANUAL_CONTROL (69) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_manual_control extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MANUAL_CONTROL = 69;
    /**
     * 30 bytes = x/y/z/r 8 + buttons 2 + target 1 (11 base) + buttons2 2 + enabled_extensions 1 +
     * eight shorts 16 (19 extension).
     */
    public static final int MAVLINK_MSG_LENGTH = 30;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MANUAL_CONTROL;

    public short x;
    public short y;
    public short z;
    public short r;
    /**
     * An unsigned 16-bit bit field kept in an int, so that all 16 bits read back as a non-negative
     * value; buttons2 works the same way.
     */
    public int buttons;
    public short target;
    public int buttons2;
    /**
     * An unsigned byte held in a short; it is written and read like the other fields and has no
     * effect on which fields pack() or unpack() handle.
     */
    public short enabled_extensions;
    public short s;
    public short t;
    public short aux1;
    public short aux2;
    public short aux3;
    public short aux4;
    public short aux5;
    public short aux6;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MANUAL_CONTROL;
        // The axes are signed 16-bit values written with putShort, so negative inputs keep their
        // sign on the wire.
        packet.payload.putShort(x);
        packet.payload.putShort(y);
        packet.payload.putShort(z);
        packet.payload.putShort(r);
        packet.payload.putUnsignedShort(buttons);
        packet.payload.putUnsignedByte(target);
        // All ten extension fields are written together; in a MAVLink 1 frame only the 11 base
        // bytes receive field values.
        if (isMavlink2) {
            packet.payload.putUnsignedShort(buttons2);
            packet.payload.putUnsignedByte(enabled_extensions);
            packet.payload.putShort(s);
            packet.payload.putShort(t);
            packet.payload.putShort(aux1);
            packet.payload.putShort(aux2);
            packet.payload.putShort(aux3);
            packet.payload.putShort(aux4);
            packet.payload.putShort(aux5);
            packet.payload.putShort(aux6);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.x = payload.getShort();
        this.y = payload.getShort();
        this.z = payload.getShort();
        this.r = payload.getShort();
        this.buttons = payload.getUnsignedShort();
        this.target = payload.getUnsignedByte();
        // When isMavlink2 is false, buttons2 through aux6 are not read and keep their prior
        // values.
        if (isMavlink2) {
            this.buttons2 = payload.getUnsignedShort();
            this.enabled_extensions = payload.getUnsignedByte();
            this.s = payload.getShort();
            this.t = payload.getShort();
            this.aux1 = payload.getShort();
            this.aux2 = payload.getShort();
            this.aux3 = payload.getShort();
            this.aux4 = payload.getShort();
            this.aux5 = payload.getShort();
            this.aux6 = payload.getShort();
        }
    }

    public msg_manual_control() {
        msgid = MAVLINK_MSG_ID_MANUAL_CONTROL;
    }

    public msg_manual_control(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MANUAL_CONTROL;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MANUAL_CONTROL - sysid:" + sysid + " compid:" + compid + " x:" + x +
                " y:" + y + " z:" + z + " r:" + r + " buttons:" + buttons + " target:" + target +
                " buttons2:" + buttons2 + " enabled_extensions:" + enabled_extensions + " s:" + s +
                " t:" + t + " aux1:" + aux1 + " aux2:" + aux2 + " aux3:" + aux3 + " aux4:" + aux4 +
                " aux5:" + aux5 + " aux6:" + aux6;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MANUAL_CONTROL";
    }
}
