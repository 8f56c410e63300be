/*
 * Encodes and decodes one MISSION_ITEM_INT message, which has the same 38-byte layout as
 * MISSION_ITEM except that x and y are 32-bit integers. pack and unpack walk the fields in the
 * same fixed order and must stay in step. The inherited isMavlink2 flag controls whether the final
 * mission_type byte is written and read. The packet constructor sets that flag from the incoming
 * packet before it calls unpack.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_ITEM_INT (73) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_mission_item_int extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_MISSION_ITEM_INT = 73;
    /**
     * 4 floats (16) + 2 ints (8) + 1 float (4) + 2 unsigned shorts (4) + 5 bytes = 37, plus the
     * mission_type extension = 38.
     */
    public static final int MAVLINK_MSG_LENGTH = 38;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ITEM_INT;

    public float param1;
    public float param2;
    public float param3;
    public float param4;
    /**
     * Signed 32-bit integers written with putInt, unlike the float x and y of MISSION_ITEM; both
     * take 4 bytes, so the offsets match.
     */
    public int x;
    public int y;
    public float z;
    /**
     * Unsigned 16-bit wire values kept in int so they cannot go negative.
     */
    public int seq;
    public int command;
    /**
     * Unsigned bytes on the wire, widened to short to keep 128..255 positive.
     */
    public short target_system;
    public short target_component;
    public short frame;
    public short current;
    public short autocontinue;
    public short mission_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putInt(x);
        packet.payload.putInt(y);
        packet.payload.putFloat(z);
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(frame);
        packet.payload.putUnsignedByte(current);
        packet.payload.putUnsignedByte(autocontinue);
        // The extension byte comes last and exists only in MAVLink 2 frames; MAVLink 1 packs 37
        // bytes.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(mission_type);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resets the read position so the first getFloat reads byte 0.
        payload.resetIndex();
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.param3 = payload.getFloat();
        this.param4 = payload.getFloat();
        this.x = payload.getInt();
        this.y = payload.getInt();
        this.z = payload.getFloat();
        this.seq = payload.getUnsignedShort();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.frame = payload.getUnsignedByte();
        this.current = payload.getUnsignedByte();
        this.autocontinue = payload.getUnsignedByte();
        // Must mirror the condition in pack, or every later reader of mission_type sees a stale
        // value.
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
        }
    }

    public msg_mission_item_int() {
        msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
    }

    public msg_mission_item_int(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // Copied before unpack because unpack's extension check depends on it.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_ITEM_INT - sysid:" + sysid + " compid:" + compid +
                " param1:" + param1 + " param2:" + param2 + " param3:" + param3 + " param4:" +
                param4 + " x:" + x + " y:" + y + " z:" + z + " seq:" + seq + " command:" +
                command + " target_system:" + target_system + " target_component:" +
                target_component + " frame:" + frame + " current:" + current + " autocontinue:" +
                autocontinue + " mission_type:" + mission_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_ITEM_INT";
    }
}
