package com.peldevo.station.prorocol.bean;

/**
 * Per-slot throughput report with physical and real rates for each direction.
 */
public class Throughput8030 extends BaseFlyPacket {
    public int slot;
    public long txPhyThroughput;
    public long txRealThroughput;
    public long rxPhyThroughput;
    public long rxRealThroughput;

    @Override
    public String toString() {
        // The BaseFlyPacket string is appended after the closing brace.
        return "Throughput8030{" +
                "slot=" + slot +
                ", txPhyThroughput=" + txPhyThroughput +
                ", txRealThroughput=" + txRealThroughput +
                ", rxPhyThroughput=" + rxPhyThroughput +
                ", rxRealThroughput=" + rxRealThroughput +
                "} " + super.toString();
    }
}
