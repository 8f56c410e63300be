/*
 * Packs and unpacks message 20168, whose whole payload is one unsigned byte, req. A sender builds
 * it from values and calls pack. A receiver passes a MAVLinkPacket to the packet constructor,
 * which copies sysid, compid and the MAVLink 2 flag before unpack reads the byte back. CRC holds
 * the checksum extra for this id.
 */
package com.ixbenex.thirtypart.yc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_get_rc_channel_req extends MAVLinkMessage{
	public static final int MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ = 20168;
	/**
	 * One byte, matching the single putUnsignedByte in pack.
	 */
	public static final int MAVLINK_MSG_LENGTH =1;
	private static final long serialVersionUID = MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ;


	 
	 /**
	  * A short holds the full unsigned byte range 0..255 without going negative, which a Java byte
	  * could not.
	  */
	 public short req;

	  public msg_get_rc_channel_req() {
	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ;
	  }

	 
	  public msg_get_rc_channel_req(short req) {
	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ;
	
	  this.req = req;

	  }

	  public msg_get_rc_channel_req(short req, int sysid, int compid,boolean isMavlink2) {
	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ;
	  this.sysid = sysid;
      this.compid = compid;
      this.isMavlink2 = isMavlink2;
	
	  this.req = req;

	  }

	  public msg_get_rc_channel_req(MAVLinkPacket mavLinkPacket) {
	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ;
	  sysid = mavLinkPacket.sysid;
      compid = mavLinkPacket.compid;
      // The flag is copied before unpack runs, because unpack branches on it.
      isMavlink2 = mavLinkPacket.isMavlink2;
      unpack(mavLinkPacket.payload);
	  }

	  @Override
	  public MAVLinkPacket pack() {
	  MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
      packet.sysid = sysid;
      packet.compid = compid;
      packet.msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ;
      packet.payload.putUnsignedByte(req);

	 
      if(isMavlink2){
    	  
      }

      return packet;
	  }

	  @Override
	  public void unpack(MAVLinkPayload payload) {
	  // Rewinds so the byte is read from the start of the payload even if it was read before.
	  payload.resetIndex();
	  
	  req = payload.getUnsignedByte();

	 
	  if(isMavlink2){
	  
	  }

	  }

	  
	  public String toString(){
		  return "MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ"+" - sysid:"+sysid+" compid:"+compid+" req:"+req;
	  }
	  
	  public String name() {
		  return "MAVLINK_MSG_ID_GET_RC_CHANNEL_REQ";
	}
	  
}
