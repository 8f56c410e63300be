/*
 * Carries one nullable calibration offset, which toString prints for logging.
 */
package com.peldevo.station.chuanyun.entity;

public class Calibrate {
    public Integer cal_offset;

    @Override
    public String toString() {
        return "Sbus{" +
                "cal_offset=" + cal_offset +
                '}';
    }
}
