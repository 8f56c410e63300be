/*
 * Names an OTA data window by offset and length; as primitive ints, both default to 0 if absent.
 */
package com.peldevo.station.mcu.entity;

public class OtaDataRequest {
    public int addr;// ota数据偏移地址
    public int len;// ota数据长度

    @Override
    public String toString() {
        return "OtaDataRequest{" +
                "addr=" + addr +
                ", len=" + len +
                '}';
    }
}
