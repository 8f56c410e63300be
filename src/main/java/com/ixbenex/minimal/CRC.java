package com.ixbenex.minimal;

import java.util.HashMap;
import java.util.Map;

public class CRC{
    //定义常量
    private static final int CRC_INIT_VALUE=0xffff;
    //定义存储
    private final static Map<Integer,Integer> MAVLINK_MESSAGE_CRCS=new HashMap<Integer,Integer>();
    private int crcValue;
    static{
        // Only message id 0 has an extra CRC byte here; every other id makes finish_checksum
        // return false.
        MAVLINK_MESSAGE_CRCS.put(0,50);
    }
    // accumulates one byte into the 16-bit CRC (X.25)
    public void update_checksum(int data){
        int tmp=(data&0xff)^(crcValue&0xff);
        tmp=tmp^((tmp<<4)&0xff);
        crcValue=(crcValue>>8)&0xff^(tmp<<8)&0xffff^(tmp<<3)&0xffff^(tmp>>4)&0xff;
    }
    /**
     * Folds the per-message extra byte into the CRC; when this returns false the CRC is left
     * unchanged.
     */
    public boolean finish_checksum(int msgid){
        if(MAVLINK_MESSAGE_CRCS.containsKey(msgid)){
            update_checksum(MAVLINK_MESSAGE_CRCS.get(msgid));
            return true;
        }else{
            return false;
        }
    }
    public void start_checksum(){
        crcValue=CRC_INIT_VALUE;
    }
    public int getMSB(){
        return (crcValue>>8)&0xff;
    }
    public int getLSB(){
        return  crcValue&0xff;
    }

    public CRC() {
        start_checksum();
    }
}
