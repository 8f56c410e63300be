/*
 * A UartRx subtype whose toString reports only the data length, printing 0 when data is null.
 */
package com.peldevo.station.prorocol.bean;

public class GndUart3Rx extends UartRx{

    @Override
    public String toString() {
        return "GndUart3Rx, length=" + (data == null ? 0 : data.length);
    }
}
