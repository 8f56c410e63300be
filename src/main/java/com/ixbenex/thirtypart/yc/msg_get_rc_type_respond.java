/*
 * Packs and unpacks message 20181, whose payload is the single unsigned byte respond. The packet
 * constructor takes sysid, compid and the MAVLink 2 flag from the received packet and then lets
 * unpack read the byte. The value constructors fill the same fields for sending through pack. CRC
 * holds the checksum extra for this id.
 */
package com.ixbenex.thirtypart.yc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_get_rc_type_respond extends MAVLinkMessage{
	public static final int MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND = 20181;
	/**
	 * One byte: pack writes only respond.
	 */
	public static final int MAVLINK_MSG_LENGTH =1;
	private static final long serialVersionUID = MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND;


	 
	 /**
	  * A short holds 0..255 from getUnsignedByte without turning negative.
	  */
	 public short respond;

	  public msg_get_rc_type_respond() {
	  msgid = MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND;
	  }

	 
	  public msg_get_rc_type_respond(short respond) {
	  msgid = MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND;
	
	  this.respond = respond;

	  }

	  public msg_get_rc_type_respond(short respond, int sysid, int compid,boolean isMavlink2) {
	  msgid = MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND;
	  this.sysid = sysid;
      this.compid = compid;
      this.isMavlink2 = isMavlink2;
	
	  this.respond = respond;

	  }

	  public msg_get_rc_type_respond(MAVLinkPacket mavLinkPacket) {
	  msgid = MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND;
	  sysid = mavLinkPacket.sysid;
      compid = mavLinkPacket.compid;
      // The flag is copied before unpack, which branches on it.
      isMavlink2 = mavLinkPacket.isMavlink2;
      unpack(mavLinkPacket.payload);
	  }

	  @Override
	  public MAVLinkPacket pack() {
	  MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
      packet.sysid = sysid;
      packet.compid = compid;
      packet.msgid = MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND;
      packet.payload.putUnsignedByte(respond);

	 
      if(isMavlink2){
    	  
      }

      return packet;
	  }

	  @Override
	  public void unpack(MAVLinkPayload payload) {
	  // Rewinds so the byte comes from the start of the payload however it was read before.
	  payload.resetIndex();
	  
	  respond = payload.getUnsignedByte();

	 
	  if(isMavlink2){
	  
	  }

	  }

	  
	  public String toString(){
		  return "MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND"+" - sysid:"+sysid+" compid:"+compid+" respond:"+respond;
	  }
	  
	  public String name() {
		  return "MAVLINK_MSG_ID_GET_RC_TYPE_RESPOND";
		}
	  
}
