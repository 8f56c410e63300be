/*
 * Shared base for UART receive packets, holding the raw received bytes.
 */
package com.peldevo.station.prorocol.bean;

public class UartRx extends BaseFlyPacket {

    public byte[] data;

}
