/*
 * Holds a device's system information: uptime plus compile time and software, hardware and
 * firmware version strings.
 */
package com.peldevo.station.prorocol.bean;

public class SysInfo8030 extends BaseFlyPacket {
    public long uptime;
    public String compileTime;
    public String softVer;
    public String hardwareVer;
    public String firmwareVer;

    /**
     * Stores each argument as given, with no checks; null strings print as null in toString.
     */
    public SysInfo8030(long uptime, String compileTime, String softVer, String hardwareVer, String firmwareVer) {
        this.uptime = uptime;
        this.compileTime = compileTime;
        this.softVer = softVer;
        this.hardwareVer = hardwareVer;
        this.firmwareVer = firmwareVer;
    }

    @Override
    public String toString() {
        return "SysInfo8030{" +
                "uptime=" + uptime +
                ", compileTime='" + compileTime + '\'' +
                ", softVer='" + softVer + '\'' +
                ", hardwareVer='" + hardwareVer + '\'' +
                ", firmwareVer='" + firmwareVer + '\'' +
                '}';
    }

}
