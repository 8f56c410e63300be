/*
 * Version report that holds the hardware, SDK and boot versions and their build times as strings;
 * it does no parsing and only prints them in toString.
 */
package com.peldevo.station.prorocol.bean;

public class VerInfo extends BaseFlyPacket {

    public String hardware_ver;
    public String sdk_ver;
    public String sdk_build_time;
    public String boot_ver;
    public String boot_build_time;

    @Override
    public String toString() {
        return "VerInfo{" +
                "hardware_ver='" + hardware_ver + '\'' +
                ", sdk_ver='" + sdk_ver + '\'' +
                ", sdk_build_time='" + sdk_build_time + '\'' +
                ", boot_ver='" + boot_ver + '\'' +
                ", boot_build_time='" + boot_build_time + '\'' +
                '}';
    }
}
