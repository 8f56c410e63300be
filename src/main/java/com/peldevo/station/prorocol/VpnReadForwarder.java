/*
 * Forwards each block read from the VPN reader: the bytes first go to
 * AR8030Utils.invokeMakePacket, then are written to the socket for the given channel with the flag
 * true.
 */
package com.peldevo.station.prorocol;

public final class VpnReadForwarder implements AR8030VpnReader.OnReadListener {
    public final AR8030Utils utils;

    public VpnReadForwarder(AR8030Utils ar8030Utils) {
        this.utils = ar8030Utils;
    }

    @Override
    public final void onRead(int channel, byte[] data, int length) {
        AR8030Utils.invokeMakePacket(this.utils, data, length);
        this.utils.writeSocket(channel, true, data, length);
    }
}
