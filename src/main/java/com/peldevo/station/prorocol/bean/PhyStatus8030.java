/*
 * Holds physical-layer settings: MCS, RF mode, the three tintlv values, bandwidth, and a carrier
 * frequency in kHz stored as a long. It does not extend BaseFlyPacket.
 */
package com.peldevo.station.prorocol.bean;

public class PhyStatus8030 {
    public int mcs;
    public int rfMode;
    public int tintlvEnable;
    public int tintlvNum;
    public int tintlvLen;
    public int bandwidth;
    public long freqKhz;

    @Override
    public String toString() {
        return "PhyStatus8030{" +
                "mcs=" + mcs +
                ", rfMode=" + rfMode +
                ", tintlvEnable=" + tintlvEnable +
                ", tintlvNum=" + tintlvNum +
                ", tintlvLen=" + tintlvLen +
                ", bandwidth=" + bandwidth +
                ", freqKhz=" + freqKhz +
                '}';
    }
}
