/*
 * Holds an activation record as raw fields and derives a Date and a tri-state Boolean from them;
 * the derived getters are kept out of fastjson output.
 */
package com.peldevo.station.mcu.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class ActiveState {
    public Integer is_active;
    public Long active_timestamp;
    public String sn_no;

    @JSONField(serialize = false)
    public Date getActiveTime() {
        // The timestamp is in seconds and is scaled to milliseconds, so 60 becomes a Date 60000 ms
        // after the epoch; a missing timestamp gives null.
        return active_timestamp == null ? null : new Date(active_timestamp * 1000);
    }

    @JSONField(serialize = false)
    public Boolean isActive() {
        // Null when the field is absent, true only for exactly 1, so a value of 2 reads as false.
        return is_active == null ? null : is_active == 1;
    }

    public ActiveState() {
    }

    public ActiveState(boolean isActive, Long activeTime, String sn_no) {
        this.is_active = isActive ? 1 : 0; // 0：没激活   1：激活
        this.active_timestamp = activeTime;// 激活时间戳
        this.sn_no = sn_no;
    }

    @Override
    public String toString() {
        return "ActiveState{" +
                "isActive()=" + isActive() +
                ", getActiveTime()=" + getActiveTime() +
                ", sn_no='" + sn_no + '\'' +
                '}';
    }
}
