/*
 * Holds one temperature reading; getTemperature maps a missing value to 0 and is excluded from
 * fastjson output, while toString shows the mapped value.
 */
package com.peldevo.station.mcu.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Temperature {
    public Double temp;

    @JSONField(serialize = false)
    public double getTemperature() {
        return temp == null ? 0 : temp;
    }

    @Override
    public String toString() {
        return "Temperature{" +
                "getTemperature()=" + getTemperature() +
                '}';
    }
}
