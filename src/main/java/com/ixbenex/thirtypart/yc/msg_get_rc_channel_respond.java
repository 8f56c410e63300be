/*
 * Packs and unpacks message 20169, a table of 16 entries per array. Four arrays carry current,
 * minimum, middle and maximum values as unsigned shorts, and three carry id, use and reverse
 * values as single bytes. The packet constructor allocates all seven arrays and then lets unpack
 * fill them in place. The value constructors instead keep the caller's arrays. pack writes the
 * arrays one after another, not entry by entry, and unpack reads them back in the same order.
 */
package com.ixbenex.thirtypart.yc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

public class msg_get_rc_channel_respond extends  MAVLinkMessage{
	 public static final int MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND = 20169;
	 /**
	  * Four arrays of 16 unsigned shorts give 128 bytes, and three arrays of 16 bytes give 48, for
	  * 176 in total.
	  */
	 public static final int MAVLINK_MSG_LENGTH = 176;
	 private static final long serialVersionUID = MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND;


	 
	 /**
	  * Entries are written as unsigned shorts, so they range over 0..65535. An int holds that
	  * range without the sign problems of a Java short.
	  */
	 public int[] channelCurrentVal;                         
	                 
	 
	 public int[] channelValMin;                         
	                 
	 
	 public int[] channelValMid;                         
	                 
	 
	 public int[] channelValMax;                         
	                 
	 
	 /**
	  * Entries are written as single unsigned bytes, and a short keeps 0..255 non-negative.
	  */
	 public short[] id;                         
	                 
	 
	 public short[] isUse;                         
	                 
	 
	 public short[] isReverse;                         
	             

	 
	 public msg_get_rc_channel_respond() {
	  channelCurrentVal = new int[16];
	  channelValMin = new int[16];
	  channelValMid = new int[16];
	  channelValMax = new int[16];
	  id = new short[16];
	  isUse = new short[16];
	  isReverse = new short[16];

	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND;
	  }

	 
	  public msg_get_rc_channel_respond(MAVLinkPacket mavLinkPacket) {
	  // The arrays must exist before unpack runs, since unpack writes into them and reads as many
	  // elements as each array holds: 16 here.
	  channelCurrentVal = new int[16];
	  channelValMin = new int[16];
	  channelValMid = new int[16];
	  channelValMax = new int[16];
	  id = new short[16];
	  isUse = new short[16];
	  isReverse = new short[16];

	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND;
	  sysid = mavLinkPacket.sysid;
      compid = mavLinkPacket.compid;
      isMavlink2 = mavLinkPacket.isMavlink2;
      unpack(mavLinkPacket.payload);
	  }

	 
	  /**
	   * Stores the given arrays by reference without copying or checking their lengths. pack
	   * writes every element of each array, so the payload comes to 176 bytes only when all seven
	   * arrays have 16 entries.
	   */
	  public msg_get_rc_channel_respond(int[] channelCurrentVal,int[] channelValMin,int[] channelValMid,int[] channelValMax,short[] id,short[] isUse,short[] isReverse) {
	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND;
	  this.channelCurrentVal = channelCurrentVal;
	  this.channelValMin = channelValMin;
	  this.channelValMid = channelValMid;
	  this.channelValMax = channelValMax;
	  this.id = id;
	  this.isUse = isUse;
	  this.isReverse = isReverse;
	  }

	 
	  public msg_get_rc_channel_respond(int[] channelCurrentVal,int[] channelValMin,int[] channelValMid,int[] channelValMax,short[] id,short[] isUse,short[] isReverse,int sysid,int compid,boolean isMavlink2) {
	  msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND;
      this.sysid = sysid;
      this.compid = compid;
      this.isMavlink2 = isMavlink2;
	  this.channelCurrentVal = channelCurrentVal;
	  this.channelValMin = channelValMin;
	  this.channelValMid = channelValMid;
	  this.channelValMax = channelValMax;
	  this.id = id;
	  this.isUse = isUse;
	  this.isReverse = isReverse;
	  }

	  @Override
	  public MAVLinkPacket pack() {
	  MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
      packet.sysid = sysid;
      packet.compid = compid;
      packet.msgid = MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND;


      // All current values go out first, then all minimums, middles and maximums, then ids, use
      // values and reverse values. unpack relies on this exact order.
      for (int i = 0 ; i < channelCurrentVal.length ; i ++) {
          packet.payload.putUnsignedShort(channelCurrentVal[i]);
      }
      for (int i = 0 ; i < channelValMin.length ; i ++) {
          packet.payload.putUnsignedShort(channelValMin[i]);
      }
      for (int i = 0 ; i < channelValMid.length ; i ++) {
          packet.payload.putUnsignedShort(channelValMid[i]);
      }
      for (int i = 0 ; i < channelValMax.length ; i ++) {
          packet.payload.putUnsignedShort(channelValMax[i]);
      }
      for (int i = 0 ; i < id.length ; i ++) {
          packet.payload.putUnsignedByte(id[i]);
      }
      for (int i = 0 ; i < isUse.length ; i ++) {
          packet.payload.putUnsignedByte(isUse[i]);
      }
      for (int i = 0 ; i < isReverse.length ; i ++) {
          packet.payload.putUnsignedByte(isReverse[i]);
      }


      if(isMavlink2){
    	  
      }

      return packet;
	  }

	  @Override
	  public void unpack(MAVLinkPayload payload) {
	  // Rewinds so reads start at byte 0. Bytes 0..31 are current, 32..63 minimum, 64..95 middle,
	  // 96..127 maximum, 128..143 id, 144..159 isUse and 160..175 isReverse.
	  payload.resetIndex();
	       for (int i = 0 ; i < channelCurrentVal.length ; i ++) {
	          channelCurrentVal[i] = payload.getUnsignedShort();
	       }
	       for (int i = 0 ; i < channelValMin.length ; i ++) {
	          channelValMin[i] = payload.getUnsignedShort();
	       }
	       for (int i = 0 ; i < channelValMid.length ; i ++) {
	          channelValMid[i] = payload.getUnsignedShort();
	       }
	       for (int i = 0 ; i < channelValMax.length ; i ++) {
	          channelValMax[i] = payload.getUnsignedShort();
	       }
	       for (int i = 0 ; i < id.length ; i ++) {
	          id[i] = payload.getUnsignedByte();
	       }
	       for (int i = 0 ; i < isUse.length ; i ++) {
	          isUse[i] = payload.getUnsignedByte();
	       }
	       for (int i = 0 ; i < isReverse.length ; i ++) {
	          isReverse[i] = payload.getUnsignedByte();
	       }

	 
	  if(isMavlink2){
	  
	  }

	  }

	  
	  public String toString(){
		  return "MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND"+" - sysid:"+sysid+" compid:"+compid+" channelCurrentVal:"+channelCurrentVal+" channelValMin:"+channelValMin+" channelValMid:"+channelValMid+" channelValMax:"+channelValMax+" id:"+id+" isUse:"+isUse+" isReverse:"+isReverse;
	  }
	  
	  public String name() {
		  return "MAVLINK_MSG_ID_GET_RC_CHANNEL_RESPOND";
		}
	  
}
