/*
 * Packs and unpacks message 20164, whose payload is the single unsigned byte req. The value
 * constructors prepare an instance for pack. The packet constructor copies the header ids and
 * MAVLink 2 flag from a received packet and then calls unpack. CRC holds the checksum extra for
 * this id.
 */
package com.ixbenex.thirtypart.yc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_set_rc_type_req extends MAVLinkMessage {
	public static final int MAVLINK_MSG_ID_SET_RC_TYPE_REQ = 20164;
	/**
	 * One byte, matching the single putUnsignedByte in pack.
	 */
	public static final int MAVLINK_MSG_LENGTH =1;
	private static final long serialVersionUID = MAVLINK_MSG_ID_SET_RC_TYPE_REQ;


	 
	 /**
	  * A short keeps 0..255 non-negative, unlike a signed Java byte.
	  */
	 public short req;

	  public msg_set_rc_type_req() {
	  msgid = MAVLINK_MSG_ID_SET_RC_TYPE_REQ;
	  }

	 
	  public msg_set_rc_type_req(short req) {
	  msgid = MAVLINK_MSG_ID_SET_RC_TYPE_REQ;
	
	  this.req = req;

	  }

	  public msg_set_rc_type_req(short req, int sysid, int compid,boolean isMavlink2) {
	  msgid = MAVLINK_MSG_ID_SET_RC_TYPE_REQ;
	  this.sysid = sysid;
      this.compid = compid;
      this.isMavlink2 = isMavlink2;
	
	  this.req = req;

	  }

	  public msg_set_rc_type_req(MAVLinkPacket mavLinkPacket) {
	  msgid = MAVLINK_MSG_ID_SET_RC_TYPE_REQ;
	  sysid = mavLinkPacket.sysid;
      compid = mavLinkPacket.compid;
      // Set before unpack, since unpack branches on it.
      isMavlink2 = mavLinkPacket.isMavlink2;
      unpack(mavLinkPacket.payload);
	  }

	  @Override
	  public MAVLinkPacket pack() {
	  MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
      packet.sysid = sysid;
      packet.compid = compid;
      packet.msgid = MAVLINK_MSG_ID_SET_RC_TYPE_REQ;
      packet.payload.putUnsignedByte(req);

	 
      if(isMavlink2){
    	  
      }

      return packet;
	  }

	  @Override
	  public void unpack(MAVLinkPayload payload) {
	  // Rewinds so req is read from payload byte 0 even after an earlier read.
	  payload.resetIndex();
	  
	  req = payload.getUnsignedByte();

	 
	  if(isMavlink2){
	  
	  }

	  }

	  
	  public String toString(){
		  return "MAVLINK_MSG_ID_SET_RC_TYPE_REQ"+" - sysid:"+sysid+" compid:"+compid+" req:"+req;
	  }
	  
	  public String name() {
		  return "MAVLINK_MSG_ID_SET_RC_TYPE_REQ";
		}
	  
}
