/*
 * Carries a calibration state code and an int array of results; toString prints the array's
 * contents rather than its identity.
 */
package com.peldevo.station.mcu.entity;

import java.util.Arrays;

public class CalibrateState {
    public Integer state;
    public int[] cal_result;

    @Override
    public String toString() {
        return "CalibrateState{" +
                "state=" + state +
                ", cal_result=" + Arrays.toString(cal_result) +
                '}';
    }
}
