/*
 * Holds fan state as a text switch and a duty value, read back through null-tolerant getters that
 * fastjson does not serialize.
 */
package com.peldevo.station.mcu.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Fan {
    public String fan; // on or off
    public Integer duty;

    @JSONField(serialize = false)
    public boolean isFanOn() {
        // This is an exact, case-sensitive match, so "ON" and null both read as off.
        return "on".equals(fan);
    }

    @JSONField(serialize = false)
    public int getFanSpeed() {
        return duty == null ? 0 : duty;
    }

    public Fan() {
    }

    public Fan(String fan, Integer duty) {
        this.fan = fan;
        this.duty = duty;
    }

    @Override
    public String toString() {
        return "Fan{" +
                "isFanOn()=" + isFanOn() +
                ", getFanSpeed()=" + getFanSpeed() +
                '}';
    }
}
