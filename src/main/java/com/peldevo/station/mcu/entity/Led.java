/*
 * Wraps a single led value; getLed maps an absent value to 0, while toString prints the raw field,
 * so it can show null.
 */
package com.peldevo.station.mcu.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Led {
    public Integer led;

    @JSONField(serialize = false)
    public int getLed() {
        return led == null ? 0 : led;
    }

    public Led() {
    }

    public Led(Integer led) {
        this.led = led;
    }

    @Override
    public String toString() {
        return "Led{" +
                "led=" + led +
                '}';
    }
}
