/*
 * Raw USB receive packet; toString gives only the byte count, 0 when null.
 */
package com.peldevo.station.prorocol.bean;

public class UsbRx extends BaseFlyPacket {

    public byte[] data;

    @Override
    public String toString() {
        return "UsbRx, length=" + (data == null ? 0 : data.length);
    }

}
