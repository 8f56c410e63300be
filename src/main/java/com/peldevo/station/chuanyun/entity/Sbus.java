/*
 * Holds per-channel settings as parallel integer arrays indexed by channel number, alongside
 * scalar settings and names. isDirectionReverse and isLocked each read one channel's entry and
 * treat a missing array, or an index past its end, as the default: not reversed and not locked.
 * Both are excluded from serialization. toString chains every field through IntArrayFormatter in
 * declaration order.
 */
package com.peldevo.station.chuanyun.entity;

import app.bridge.IntArrayFormatter;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class Sbus {
    public Integer action;

    public int[] sbus_protect;

    public Integer sbus_lost_t;

    public int[] ch_offset;
    public int[] ch_min;
    public int[] ch_max;
    public int[] ch_direction;
    public int[] ch_lock;

    public Integer ch_jp_am;

    public int[] ch_remap;

    public String rc_name;

    public String[] ch_name;

    public int[] ch_now_value;

    public Integer cal_offset;

    // 死区
    public Integer dead_area;

    /**
     * Only -1 means reversed, so any other value, including 1, reads as forward. Callers must pass
     * a non-negative channel, because only the upper bound is checked.
     */
    @JSONField(serialize = false)
    public boolean isDirectionReverse(int channel) {
        return ch_direction != null && ch_direction.length > channel && ch_direction[channel] == -1;//0 正向 -1反向
    }

    /**
     * Only 1 counts as locked. With ch_lock = {0, 1}, isLocked(1) is true and isLocked(2) is
     * false.
     */
    @JSONField(serialize = false)
    public boolean isLocked(int channel) {
        return ch_lock != null && ch_lock.length > channel && ch_lock[channel] == 1;//0 没锁定 1锁定
    }

    /**
     * Passes the builder through successive appendArray calls, each given the label of the field
     * that follows.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Sbus{action=").append(action).append(", sbus_protect=");
        StringBuilder builder1 = IntArrayFormatter.appendArray(sbus_protect, builder, ", sbus_lost_t=")
                .append(sbus_lost_t).append(", ch_offset=");
        StringBuilder builder2 = IntArrayFormatter.appendArray(ch_offset, builder1, ", ch_min=");
        StringBuilder builder3 = IntArrayFormatter.appendArray(ch_min, builder2, ", ch_max=");
        StringBuilder builder4 = IntArrayFormatter.appendArray(ch_max, builder3, ", ch_direction=");
        StringBuilder builder5 = IntArrayFormatter.appendArray(ch_direction, builder4, ", ch_lock=");
        StringBuilder builder6 = IntArrayFormatter.appendArray(ch_lock, builder5, ", ch_jp_am=")
                .append(ch_jp_am).append(", ch_remap=");
        StringBuilder builder7 = IntArrayFormatter.appendArray(ch_remap, builder6, ", rc_name='")
                .append(rc_name).append("', ch_name=")
                .append(Arrays.toString(ch_name)).append(", ch_now_value=");
        return IntArrayFormatter.appendArray(ch_now_value, builder7, ", cal_offset=").append(cal_offset)
                .append(", dead_area=").append(dead_area)
                .append('}').toString();
    }
}
