/*
 * Holds an MCS index with a long throughput value; toString appends the default Object text from
 * super.
 */
package com.peldevo.station.prorocol.bean;

public class GetMcs8030 extends BaseFlyPacket{
    public int mcs;
    public long throughput;

    @Override
    public String toString() {
        return "GetMcs8030{" +
                "mcs=" + mcs +
                ", throughput=" + throughput +
                "} " + super.toString();
    }
}
