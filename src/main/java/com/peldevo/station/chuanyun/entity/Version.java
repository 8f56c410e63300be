/*
 * Holds a pair of hardware and software version strings with an attr string; the empty constructor
 * leaves all three null for later assignment, and the other sets all three at once.
 */
package com.peldevo.station.chuanyun.entity;

public class Version {

    public String attr;
    public String hw_version;
    public String sw_version;

    public Version() {
    }

    @Override
    public String toString() {
        return "Version{" +
                "attr='" + attr + '\'' +
                ", hw_version='" + hw_version + '\'' +
                ", sw_version='" + sw_version + '\'' +
                '}';
    }

    public Version(String attr, String hw_version, String sw_version) {
        this.attr = attr;
        this.hw_version = hw_version;
        this.sw_version = sw_version;
    }
}
