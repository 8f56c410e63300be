/*
 * Holds one frame of channel values in sbus_data plus an attr string; equals and hashCode look
 * only at the array contents.
 */
package com.peldevo.station.chuanyun.entity;

import java.util.Arrays;

public class SbusData  implements Cloneable{

    public String attr;
    public int[] sbus_data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SbusData sbusData = (SbusData) o;

        // attr is ignored, so frames with equal values but a different attr compare equal.
        return Arrays.equals(sbus_data, sbusData.sbus_data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(sbus_data);
    }

    @Override
    public String toString() {
        return "SbusData{" +
                "attr='" + attr + '\'' +
                ", sbus_data=" + Arrays.toString(sbus_data) +
                '}';
    }
}
