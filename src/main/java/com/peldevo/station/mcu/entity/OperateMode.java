/*
 * Pairs an attr string with a mode string; both stay null when absent.
 */
package com.peldevo.station.mcu.entity;

public class OperateMode {
    public String attr;
    public String mode;

    @Override
    public String toString() {
        return "OperateMode{" +
                "attr='" + attr + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
