/*
 * Carries the error text of a negative acknowledgement; toString quotes it.
 */
package com.peldevo.station.mcu.entity;

public class NACK {
    public String rsp;// 错误原因的字符串

    @Override
    public String toString() {
        return "NACK{" +
                "rsp='" + rsp + '\'' +
                '}';
    }
}
