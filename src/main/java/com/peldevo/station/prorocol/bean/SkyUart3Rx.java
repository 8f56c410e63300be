/*
 * UART receive packet; toString gives just the byte count, 0 for null data.
 */
package com.peldevo.station.prorocol.bean;

public class SkyUart3Rx extends UartRx {

    @Override
    public String toString() {
        return "SkyUart3Rx, length=" + (data == null ? 0 : data.length);
    }
}
