/*
 * Holds nullable integer settings, with ordinary getters and setters for color, lum, radio and
 * sharpness. The scale field is kept as an integer count of hundredths and exposed as a float
 * through accessors excluded from serialization.
 */
package com.peldevo.station.chuanyun.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class InfraredConfig {

    public String attr;

    private Integer color;
    private Integer lum;
    private Integer radio;
    private Integer sharpness;

    public Integer scale;

    public int[] sn;

    /**
     * Divides the stored hundredths by 100, so scale 150 gives 1.5f. A null scale gives null, not
     * zero.
     */
    @JSONField(serialize = false)
    public Float getScaleValue() {
        return scale == null ? null : scale / 100f;
    }

    /**
     * Multiplies by 100 and truncates toward zero, so 1.257f is stored as 125.
     */
    @JSONField(serialize = false)
    public void setScaleValue(float scaleValue) {
        this.scale = (int) (scaleValue * 100);
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getLum() {
        return lum;
    }

    public void setLum(Integer lum) {
        this.lum = lum;
    }

    public Integer getRadio() {
        return radio;
    }

    public void setRadio(Integer radio) {
        this.radio = radio;
    }

    public Integer getSharpness() {
        return sharpness;
    }

    public void setSharpness(Integer sharpness) {
        this.sharpness = sharpness;
    }

    /**
     * Renders sn with Arrays.toString, which prints a null array as "null". The attr field is not
     * included.
     */
    @Override
    public String toString() {
        return "InfraredConfig{" +
                "getColor()=" + getColor() +
                ", getScaleValue()=" + getScaleValue() +
                ", getLum()=" + getLum() +
                ", getRadio()=" + getRadio() +
                ", getSharpness()=" + getSharpness() +
                ", sn=" + Arrays.toString(sn) +
                '}';
    }
}
