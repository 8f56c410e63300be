/*
 * Carries hardware and software version text plus the model field; toString prints all three
 * quoted, so absent ones appear as 'null'.
 */
package com.peldevo.station.mcu.entity;

public class Version {
    public String hw;
    public String sw;
    //机型机身信息
    public String model;

    @Override
    public String toString() {
        return "Version{" +
                "hw='" + hw + '\'' +
                ", sw='" + sw + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
