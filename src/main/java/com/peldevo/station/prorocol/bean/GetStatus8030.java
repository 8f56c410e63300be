/*
 * Holds a status report: role, mode and sync values, the cfgSbmp and rtSbmp ints, a MAC held as an
 * int array, and arrays of UserStatus8030 and LinkStatus8030 entries.
 */
package com.peldevo.station.prorocol.bean;

import app.bridge.IntArrayFormatter;

import java.util.Arrays;

public class GetStatus8030 extends BaseFlyPacket {
    public int role;
    public int mode;
    public int syncMode;
    public int syncMaster;
    public int cfgSbmp;
    public int rtSbmp;
    public int[] mac;
    public UserStatus8030[] userStatus;
    public LinkStatus8030[] linkStatus;

    @Override
    public String toString() {
        return "GetStatus8030{" +
                "role=" + role +
                ", mode=" + mode +
                ", syncMode=" + syncMode +
                ", syncMaster=" + syncMaster +
                ", cfgSbmp=" + cfgSbmp +
                ", rtSbmp=" + rtSbmp +
                ", mac=" + IntArrayFormatter.appendArray(mac, new StringBuilder(), ", userStatus=").toString() +
                Arrays.toString(userStatus) +
                ", linkStatus=" + Arrays.toString(linkStatus) +
                "} " + super.toString();
    }
}
