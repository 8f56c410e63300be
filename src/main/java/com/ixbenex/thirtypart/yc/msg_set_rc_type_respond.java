package com.ixbenex.thirtypart.yc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * Reply message carrying a single unsigned byte, so the payload is exactly MAVLINK_MSG_LENGTH = 1
 * byte.
 */
public class msg_set_rc_type_respond extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND = 20165;
    public static final int MAVLINK_MSG_LENGTH = 1;
    /**
     * Tying the serial id to the message id gives each generated message class a distinct
     * serialVersionUID.
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND;


     
    /**
     * Held as a short because Java has no unsigned byte, so the values 0 to 255 stay non-negative.
     */
    public short respond; 
    

    /**
    * Generates a byte array payload for this message.
    * 
    * @return A digested payload.
    */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND;
        

        // Only the low byte goes on the wire, so values outside 0 to 255 do not survive a pack and
        // unpack round trip.
        packet.payload.putUnsignedByte(respond);

        
        if (isMavlink2) {
             
        }
        return packet;
    }

    /**
    * Decode a set_rc_type_respond message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the read position, so decoding starts at the first byte even if the payload was
        // read before.
        payload.resetIndex();

        this.respond = payload.getUnsignedByte();

        
        if (isMavlink2) {
             
        }
    }

    /**
    * Constructor for a new message, just initializes the msgid
    */
    public msg_set_rc_type_respond(){
        msgid = MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND;
    }

    /**
    * Constructor for a new message, initializes the message with the payload
    * from a mavlink packet
    * 
    */
    public msg_set_rc_type_respond(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND;

        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        // Copied before unpack so that the version checks in unpack see the packet's protocol
        // version.
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);        
                
                
        
    }

               

    /**
    * Constructor for a new message, initializes every field
    * 
    */
    public msg_set_rc_type_respond(short respond){
        msgid = MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND;

        
        this.respond = respond;
        
    }

    /**
    * Constructor for a new message, initializes every field along with
    * the system id, component id and protocol version
    *
    */
    public msg_set_rc_type_respond(short respond, int sysid, int compid, boolean isMavlink2){
        msgid = MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2; 
        
                
        this.respond = respond;
        
    }
            
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND - sysid:"+sysid+" compid:"+compid+" respond:"+respond+"";
    }

    /**
    * Returns a human-readable string of the name of the message
    */
    public String name(){
        return "MAVLINK_MSG_ID_SET_RC_TYPE_RESPOND";
    }
    
}
