/*
 * Holds channel information: a channel count, a mode flag, two channel indices, and per-channel
 * frequency and power arrays.
 */
package com.peldevo.station.prorocol.bean;

import app.bridge.IntArrayFormatter;

import java.util.Arrays;

public class ChanInfo8030 extends BaseFlyPacket {
    public int chanNum;
    //0:closeRadarRec 1:openRadarRec
    public int autoMode;
    public int acsChan;
    public int workChan;
    /** 33 pieces of frequency **/
    public long[] freq;
    /** 33 pieces of power **/
    public int[] power;

    @Override
    public String toString() {
        return "ChanInfo8030{" +
                "chanNum=" + chanNum +
                ", autoMode=" + autoMode +
                ", acsChan=" + acsChan +
                ", workChan=" + workChan +
                ", freq=" + Arrays.toString(freq) +
                ", power=" + IntArrayFormatter.appendArray(power, new StringBuilder(), "} ").toString() +
                super.toString();
    }
}
