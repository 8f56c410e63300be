/*
 * Queues one command for repeated delivery. The constructor sets how many sends the command gets.
 * Each operate call copies the command value into the matching AppT field and counts down one
 * send. operate returns true once the count is used up.
 */
package com.peldevo.station.prorocol.entity;

import com.peldevo.station.prorocol.bean.AppT;

public class AppPacket {

    public CMD cmd;
    public final long time;
    public double value;
    public double value1;

    public int count = 10;


    /**
     * At least one value must be passed, or value[0] throws. A second value goes to value1, and
     * any further values are ignored. A null cmd makes the switch throw.
     */
    public AppPacket(CMD c, long time, double... value) {
        cmd = c;
        this.time = time;
        this.value = value[0];
        if (value.length > 1) {
            this.value1 = value[1];
        }
        // LAT_LON gets a single send; every other CMD constant gets ten.
        switch (cmd) {
            case ARM:
            case STOP:
            case TAKEOFF:
            case LAND:
            case CIRCLE:
            case RTL:
            case CALI_LEVEL:
            case CALI_MAG:
            case MISSION:
            case FOLLOW:
            case HDG:
            case GIMBAL:
            case LIGHT:
                count = 10; // 连续发送10次
                break;
            case LAT_LON:
                count = 1;
                break;
        }
    }

    public boolean operate(AppT t) {

        // A spent packet writes nothing and keeps returning true.
        if (count <= 0) {
            return true;
        }

        switch (cmd) {
            case ARM:
                // The cast truncates toward zero, so 2.9 is written as 2 and -1.5 as -1.
                t.cmd_arm = (int) value;
                break;
            case STOP:
                t.cmd_stop = (int) value;
                break;
            case TAKEOFF:
                t.cmd_takeoff = (int) value;
                break;
            case CIRCLE:
                t.cmd_circle = (int) value;
                break;
            case LAND:
                t.cmd_land = (int) value;
                break;
            case RTL:
                t.cmd_rtl = (int) value;
                break;
            case CALI_LEVEL:
                t.cali_level = (int) value;
                break;
            case CALI_MAG:
                t.cali_mag = (int) value;
                break;
            case MISSION:
                t.cmd_mission = (int) value;
                break;
            case FOLLOW:
                t.cmd_follow = (int) value;
                break;
            case HDG:
                t.cmd_hdg = (int) value;
                break;
            case GIMBAL:
                t.cmd_gimbal = (int) value;
                break;
            case LIGHT:
                t.cmd_light = (int) value;
                break;
        }

        // The count is decremented before the test: starting from 10, calls one to nine return
        // false and the tenth returns true. LAT_LON writes no field but still returns true on its
        // first call.
        return --count <= 0;
    }

    @Override
    public String toString() {
        return "AppPacket{" +
                "cmd=" + cmd +
                ", time=" + time +
                ", value=" + value +
                ", value1=" + value1 +
                ", count=" + count +
                '}';
    }

    public enum CMD {
        ARM,
        STOP,
        TAKEOFF,
        LAND,
        RTL,
        HDG,
        FOLLOW,
        MISSION,
        CIRCLE,
        LIGHT,
        GIMBAL,    //云台
        CALI_LEVEL,  //校准水平
        CALI_MAG,   //校准地磁
        LAT_LON,
    }
}
