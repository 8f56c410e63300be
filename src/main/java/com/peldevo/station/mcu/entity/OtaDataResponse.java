/*
 * Returns an OTA data window: the offset, the length and the data array, which the constructor
 * stores uncopied and toString leaves out.
 */
package com.peldevo.station.mcu.entity;

public class OtaDataResponse {
    public int addr;
    public int len;

    public int[] data;

    @Override
    public String toString() {
        return "OtaDataResponse{" +
                "addr=" + addr +
                ", len=" + len +
                '}';
    }

    public OtaDataResponse() {
    }

    public OtaDataResponse(int addr, int len, int[] data) {
        this.addr = addr;
        this.len = len;
        this.data = data;
    }
}
