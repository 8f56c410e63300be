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
        // CRC extra per message id; an id missing here makes finish_checksum return false.
        MAVLINK_MESSAGE_CRCS.put(0,50);
        // Pairs of message id and CRC extra. Standard ids: values of the MAVLink definitions.
        // Project ids (heq, thirtypart/yc): X.25 over "NAME " and "type name " of each field in
        // wire order (plus the array length), folded to 8 bits.
        int[] extras={
                1,124, 20,214, 22,220, 23,168, 24,24, 30,39, 32,185, 33,104, 39,254, 40,230, 41,28,
                42,28, 43,132, 44,221, 45,232, 46,11, 47,153, 51,196, 69,243, 70,124, 73,38, 74,20,
                76,152, 77,143, 110,84, 126,220, 141,47, 147,154, 148,178, 191,92, 192,36, 200,134,
                233,35, 242,104, 245,130, 253,83, 372,26,
                361,210, 362,153, 415,173, 416,0, 417,182, 11033,41, 11034,251, 12921,197, 12922,146,
                12923,184, 12924,246, 20164,16, 20165,182, 20168,172, 20169,228, 20172,207, 20173,243,
                20180,214, 20181,199};
        for(int i=0;i<extras.length;i+=2){
            MAVLINK_MESSAGE_CRCS.put(extras[i],extras[i+1]);
        }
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
