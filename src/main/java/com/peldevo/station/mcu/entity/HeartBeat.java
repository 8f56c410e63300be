/*
 * Holds one heartbeat report as raw fields, inheriting the fan switch and duty from Fan, and
 * exposes typed getters that turn absent values into zero, false or null. The getters are marked
 * so that fastjson leaves them out when serializing, so only the raw fields are written.
 */
package com.peldevo.station.mcu.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class HeartBeat extends Fan {
    public String run; // "boot or app"
    public Double temp;

    public Integer led; // 最大100 单位: %
    public String buzz; // on or off
    public Integer battery; // 最大100 单位: %
    public String estop; // yes 表示收到急停命令
    public String flightreturn; // yes 表示收到返航命令

    public enum RunPhase {
        BOOT("boot"),// 引导阶段
        APP("app");// app阶段

        private final String value;

        RunPhase(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Matches run against each phase value exactly; null or any other text, such as "APP", gives
     * null rather than a default phase.
     */
    @JSONField(serialize = false)
    public RunPhase getRunPhase() {
        if (run == null) return null;
        for (RunPhase r : RunPhase.values()) {
            if (r.getValue().equals(run)) return r;
        }
        return null;
    }

    @JSONField(serialize = false)
    public double getTemperature() {
        // Absent numeric fields read as 0, so through these getters a real 0 cannot be told apart
        // from a missing reading.
        return temp == null ? 0 : temp;
    }

    @JSONField(serialize = false)
    public int getLedPercent() {
        return led == null ? 0 : led;
    }

    @JSONField(serialize = false)
    public boolean isBuzzOn() {
        return "on".equals(buzz);
    }

    @JSONField(serialize = false)
    public int getBatteryPercent() {
        return battery == null ? 0 : battery;
    }

    @JSONField(serialize = false)
    public boolean isEStop() {
        // Only the exact text "yes" counts; "no", null or "YES" all give false, and isFlightReturn
        // follows the same rule.
        return "yes".equals(estop);
    }

    @JSONField(serialize = false)
    public boolean isFlightReturn() {
        return "yes".equals(flightreturn);
    }

    @Override
    public String toString() {
        return "HeartBeat{" +
                "getRunPhase()=" + getRunPhase() +
                ", getTemperature()=" + getTemperature() +
                ", isFanOn()=" + isFanOn() +
                ", getFanSpeed()=" + getFanSpeed() +
                ", getLedPercent()=" + getLedPercent() +
                ", isBuzzOn()=" + isBuzzOn() +
                ", getBatteryPercent()=" + getBatteryPercent() +
                ", isEStop()=" + isEStop() +
                ", isFlightReturn()=" + isFlightReturn() +
                "} ";
    }
}
