/*
 * Packs and unpacks message 20172, whose entire payload is the unsigned byte req. A sender fills
 * req, and optionally sysid, compid and the MAVLink 2 flag, then calls pack. A receiver hands a
 * MAVLinkPacket to the packet constructor, which copies the header fields and then calls unpack.
 * CRC holds the checksum extra for this id.
 */
package com.ixbenex.thirtypart.yc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_heartbeat_req extends MAVLinkMessage{
    public static final int MAVLINK_MSG_ID_HEARTBEAT_REQ = 20172;
    /**
     * One byte, matching the single putUnsignedByte in pack.
     */
    public static final int MAVLINK_MSG_LENGTH =1;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HEARTBEAT_REQ;


    /**
     * A short keeps the unsigned byte value 0..255 from going negative.
     */
    public short req;

    public msg_heartbeat_req() {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_REQ;
    }


    public msg_heartbeat_req(short req) {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_REQ;

        this.req = req;
    }

    public msg_heartbeat_req(short req, int sysid, int compid,boolean isMavlink2) {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_REQ;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;

        this.req = req;
    }

    public msg_heartbeat_req(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_REQ;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // Copied before unpack because unpack branches on this flag.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_HEARTBEAT_REQ;
        packet.payload.putUnsignedByte(req);


        if(isMavlink2){

        }

        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the payload so req is read from byte 0 even after an earlier read.
        payload.resetIndex();

        req = payload.getUnsignedByte();


        if(isMavlink2){

        }

    }


    public String toString(){
        return "MAVLINK_MSG_ID_HEARTBEAT_REQ"+" - sysid:"+sysid+" compid:"+compid+" req:"+req;
    }

    public String name() {
        return "MAVLINK_MSG_ID_HEARTBEAT_REQ";
    }
}
