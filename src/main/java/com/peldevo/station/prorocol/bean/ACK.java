/*
 * Holds a flight-controller acknowledgement: a result code meant to match one of the ACK_
 * constants and, when packets are missing, their sequence numbers in lostNum.
 */
package com.peldevo.station.prorocol.bean;

import java.util.Arrays;

/**
 *FCU ---> APP
 */
public class ACK extends BaseFlyPacket{
    //返回结果
    public static final int ACK_FAIL = 0x00;//失败
    public static final int ACK_RECEIVED = 0x01;//已接收
    public static final int ACK_LOST = 0x02;//缺包
    public static final int ACK_FINISH = 0x05;//完成
    public int res;
    //缺包序列号
    public int lostNum[];

    /**
     * Arrays.toString prints "null" when lostNum was never assigned.
     */
    @Override
    public String toString() {
        return "ACK{" +
                "res=" + res +
                ", lostNum=" + Arrays.toString(lostNum) +
                '}';
    }
}
