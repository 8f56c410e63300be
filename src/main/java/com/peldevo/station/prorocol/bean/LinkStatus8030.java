/*
 * Holds one link's state: an integer state, the received MCS, a pairing flag and a peer MAC split
 * across four int fields. It does not extend BaseFlyPacket, and it is used as the element type of
 * GetStatus8030's linkStatus array.
 */
package com.peldevo.station.prorocol.bean;

public class LinkStatus8030 {
    public int state;
    public int rxMcs;
    public boolean pairState;
    public int peerMac0;
    public int peerMac1;
    public int peerMac2;
    public int peerMac3;

    @Override
    public String toString() {
        return "LinkStatus8030{" +
                "state=" + state +
                ", rxMcs=" + rxMcs +
                ", pairState=" + pairState +
                ", peerMac0=" + peerMac0 +
                ", peerMac1=" + peerMac1 +
                ", peerMac2=" + peerMac2 +
                ", peerMac3=" + peerMac3 +
                '}';
    }
}
