/*
 * Packs and unpacks message 20173, whose whole payload is the unsigned byte respond. Sending goes
 * through the value constructors and pack. Receiving goes through the packet constructor, which
 * copies sysid, compid and the MAVLink 2 flag and then calls unpack to read the byte. CRC holds
 * the checksum extra for this id.
 */
package com.ixbenex.thirtypart.yc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_heartbeat_respond extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_HEARTBEAT_RESPOND = 20173;
    /**
     * One byte, the only field pack writes.
     */
    public static final int MAVLINK_MSG_LENGTH =1;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HEARTBEAT_RESPOND;


    /**
     * A short holds the unsigned byte range 0..255, which a signed Java byte would turn negative
     * above 127.
     */
    public short respond;

    public msg_heartbeat_respond() {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_RESPOND;
    }


    public msg_heartbeat_respond(short respond) {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_RESPOND;

        this.respond = respond;
    }

    public msg_heartbeat_respond(short respond, int sysid, int compid,boolean isMavlink2) {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_RESPOND;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;

        this.respond = respond;
    }

    public msg_heartbeat_respond(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_HEARTBEAT_RESPOND;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // The flag is set before unpack, which checks it.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_HEARTBEAT_RESPOND;
        packet.payload.putUnsignedByte(respond);


        if(isMavlink2){

        }

        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds so respond is read from the first payload byte even if the payload was consumed
        // before.
        payload.resetIndex();

        respond = payload.getUnsignedByte();


        if(isMavlink2){

        }

    }


    public String toString(){
        return "MAVLINK_MSG_ID_HEARTBEAT_RESPOND"+" - sysid:"+sysid+" compid:"+compid+" respond:"+respond;
    }

    public String name() {
        return "MAVLINK_MSG_ID_HEARTBEAT_RESPOND";
    }

}
