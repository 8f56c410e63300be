/*
 * Pairs the transmit and receive PhyStatus8030 readings; toString prints each through its own
 * toString.
 */
package com.peldevo.station.prorocol.bean;

public class UserStatus8030 {
    public PhyStatus8030 tx;
    public PhyStatus8030 rx;

    @Override
    public String toString() {
        return "UserStatus8030{" +
                "tx=" + tx +
                ", rx=" + rx +
                '}';
    }
}
