/*
 * Describes a controller layout as named controls such as rockers, switches, buttons, wheels and
 * knobs, each mapped to a channel, together with signal-loss protection settings. Every control is
 * a public field holding a BaseSbusConfig subtype with a channel number, a name and a value range,
 * and a null field means the control has no entry. getaNameByChannel, makeChannelNull and merge
 * walk the declared fields by reflection, so a field added here is covered by all three with no
 * other change. makeChannelNull and merge change this instance in place, and merge returns it for
 * chaining.
 */
package com.peldevo.station.chuanyun.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;

public class SbusConfig {


    public String attr;
    public Boolean lost_protect;//丢失保护
    public Integer lost_timeout;//丢失超时保护时间

    /**
     * Any of the control fields below may be null; the reflective lookups skip null entries, and
     * makeChannelNull creates them.
     */
    public Rocker rocker_right_level;//右边摇杆水平通道
    public Rocker rocker_right_vertical;//右边摇杆垂直通道
    public Rocker rocker_left_vertical;//左边摇杆的垂直通道
    public Rocker rocker_left_level;//左边摇杆水平通道
    public ToggleButton button_K1;//按键k1通道
    public Button button_K2;//按键k2通道
    public Button button_K3;//按键k3通道
    public Button button_K4;//按键k4通道
    public RadioButton button_RB;//单选按钮
    public Switch switch_left;//左边开关
    public Switch switch_right;//右边开关
    public Switch switch_mid;//中间开关

    public Button button_L1;//左边一键1
    public Button button_L2;//左边一键2
    public Button button_L3;//左边一键3
    public Button button_R1;//右边一键1
    public Button button_R2;//右边一键2
    public Button button_R3;//右边一键3
    public Button button_C1;//中间一键1
    public Button button_C2;//中间一键2
    public Button button_RTH;//返航的一键开关
    public Wheel wheel_left;//左边方向轮
    public Wheel wheel_right;//右边方向轮
    public Knob knob_left;//左边的旋钮
    public Knob knob_right;//右边的旋钮
    public Switch tri_switch_L2;//左边的三态开关
    public Switch tri_switch_R2;//右边的三态开关
    public Switch five_switch_left;//左边的五态开关
    public Switch five_switch_right;//右边的五态开关

    public Button button_BL;
    public Button button_BR;
    public Button button_H;
    public Rocker joystick_left_vert;
    public Rocker joystick_left_levl;

    /**
     * Returns the name of the first control whose channel equals the argument, or null if none
     * does. Example: with knob_left holding channel 5 and name "pitch", a call with 5 returns
     * "pitch"; a matching control with a null name also yields null. The annotation keeps this
     * member out of fastjson output.
     */
    @JSONField(serialize = false)
    public String getaNameByChannel(int channel){
        // Fields are taken from the runtime class, so only fields declared directly on that class
        // are visited.
        Class<?> aClass = this.getClass();
        Field[] declaredFields = aClass.getDeclaredFields();
        // Reflection returns fields in no specified order, so when two controls share a channel,
        // which one counts as first is not fixed.
        for (Field declaredField : declaredFields) {
            declaredField.setAccessible(true);
            try {
                Object o = declaredField.get(this);
                // The instanceof test drops attr, lost_protect, lost_timeout and null control
                // fields.
                if(o instanceof SbusConfig.BaseSbusConfig){
                    BaseSbusConfig baseSbusConfig = (BaseSbusConfig) o;
                    // An entry with a null channel cannot match and is skipped.
                    if(baseSbusConfig.channel!=null && baseSbusConfig.channel==channel){
                        return baseSbusConfig.name;
                    }
                }

            } catch (IllegalAccessException e) {
                // A failed read is printed, and the scan moves on to the next field.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Detaches the first control bound to the given channel: the field is set to null and the
     * control object is returned, still holding its channel and settings, so the caller can reuse
     * it. Only one field is cleared per call; returns null when nothing matches.
     */
    @JSONField(serialize = false)
    public BaseSbusConfig makeChannelNull(int channel){
        Class<?> aClass = this.getClass();
        Field[] declaredFields = aClass.getDeclaredFields();
        for (Field declaredField : declaredFields) {
            declaredField.setAccessible(true);
            try {
                Object o = declaredField.get(this);
                if(o instanceof SbusConfig.BaseSbusConfig){
                    BaseSbusConfig baseSbusConfig = (BaseSbusConfig) o;
                    // Comparing an Integer with an int unboxes it, so channel values, not
                    // references, are compared.
                    if(baseSbusConfig.channel!=null && baseSbusConfig.channel==channel){
                        declaredField.set(this,null);
                        return baseSbusConfig;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies every non-null field of the argument onto this instance and returns this; a null
     * argument leaves this unchanged. Fields that are null in the argument never overwrite, so
     * merge cannot clear a field.
     */
    @JSONField(serialize = false)
    public SbusConfig merge(SbusConfig sbusConfig){
        if(sbusConfig!=null){
            Class<?> aClass = this.getClass();
            Field[] declaredFields = aClass.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                declaredField.setAccessible(true);
                try {
                    Object o = declaredField.get(sbusConfig);
                    // Example: this.lost_timeout is 500 and the argument's is null, so 500 stays;
                    // the argument's knob_left K replaces this one's.
                    if(o!=null){
                        // The reference itself is stored, so afterwards both configs share the
                        // same control object, and a change made through one shows in the other.
                        declaredField.set(this,o);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    /**
     * Settings shared by every control type; channel ties the control to the slot that
     * getaNameByChannel and makeChannelNull search by.
     */
    public static class BaseSbusConfig implements Cloneable{
        public Integer channel;//通道序号
        public String name;//按钮名称
        public Integer val_min;//最小值
        public Integer val_max;//最大值
        public Integer val_def;//默认值

        /**
         * Object.clone makes a field-by-field copy of the runtime subtype, so cloning a Rocker
         * yields a Rocker. Every field here and in the subtypes is an immutable wrapper or String,
         * so the copy shares nothing that can be changed.
         */
        @Override
        public BaseSbusConfig clone() {
            try {
                return (BaseSbusConfig) super.clone();
            } catch (CloneNotSupportedException e) {
                // Unreachable in practice, since the class implements Cloneable.
                throw new AssertionError();
            }
        }
    }

    public static class Rocker extends BaseSbusConfig{
        public Float dead_zone;//死区范围
        public Float nonlinear;//非线性参数
        @Override
        public String toString() {
            return "Rocker{" +
                    "dead_zone=" + dead_zone +
                    ", nonlinear=" + nonlinear +
                    ", channel=" + channel +
                    ", name='" + name + '\'' +
                    ", val_min=" + val_min +
                    ", val_max=" + val_max +
                    ", val_def=" + val_def +
                    "} ";
        }
    }

    public static class Switch extends BaseSbusConfig{
        public Boolean reverse;//是否翻转
        public Integer val_mid;//中间值
        @Override
        public String toString() {
            return "Switch{" +
                    "val_mid=" + val_mid +
                    ", reverse=" + reverse +
                    ", channel=" + channel +
                    ", name='" + name + '\'' +
                    ", val_min=" + val_min +
                    ", val_max=" + val_max +
                    ", val_def=" + val_def +
                    "} ";
        }
    }

    public static class Button extends BaseSbusConfig{
        public Boolean lock;//是否锁定
        @Override
        public String toString() {
            return "Button{" +
                    "lock=" + lock +
                    ", channel=" + channel +
                    ", name='" + name + '\'' +
                    ", val_min=" + val_min +
                    ", val_max=" + val_max +
                    ", val_def=" + val_def +
                    "} ";
        }
    }

    /**
     * Combines the reverse and val_mid of Switch with the lock of Button.
     */
    public static class Wheel extends BaseSbusConfig{
        public Boolean reverse;//是否翻转
        public Integer val_mid;//中间值
        public Boolean lock;//是否锁定
        @Override
        public String toString() {
            return "Wheel{" +
                    "val_mid=" + val_mid +
                    ", reverse=" + reverse +
                    ", channel=" + channel +
                    ", name='" + name + '\'' +
                    ", val_min=" + val_min +
                    ", val_max=" + val_max +
                    ", val_def=" + val_def +
                    ", lock=" + lock +
                    "} ";
        }
    }

    public static class Knob extends BaseSbusConfig{
        public Boolean reverse;//是否翻转
        @Override
        public String toString() {
            return "Knob{" +
                    "reverse=" + reverse +
                    ", channel=" + channel +
                    ", name='" + name + '\'' +
                    ", val_min=" + val_min +
                    ", val_max=" + val_max +
                    ", val_def=" + val_def +
                    "} ";
        }
    }

    public static class ToggleButton extends BaseSbusConfig{
        public Integer val_a;
        public Integer val_b;
        public Integer val_c;

        @Override
        public String toString() {
            return "ToggleButton{" +
                    "val_a=" + val_a +
                    ", val_b=" + val_b +
                    ", val_c=" + val_c +
                    ", channel=" + channel +
                    ", name='" + name + '\'' +
                    ", val_min=" + val_min +
                    ", val_max=" + val_max +
                    ", val_def=" + val_def +
                    "} ";
        }
    }

    /**
     * Holds the same fields as ToggleButton; the two differ only in type and in the toString
     * prefix.
     */
    public static class RadioButton extends BaseSbusConfig{
        public Integer val_a;
        public Integer val_b;
        public Integer val_c;

        @Override
        public String toString() {
            return "RadioButton{" +
                    "val_a=" + val_a +
                    ", val_b=" + val_b +
                    ", val_c=" + val_c +
                    ", channel=" + channel +
                    ", name='" + name + '\'' +
                    ", val_min=" + val_min +
                    ", val_max=" + val_max +
                    ", val_def=" + val_def +
                    "} ";
        }
    }

    /**
     * Nested controls print through their own toString, and unset ones print as null.
     */
    @Override
    public String toString() {
        return "SbusConfig{" +
                "attr='" + attr + '\'' +
                ", lost_protect=" + lost_protect +
                ", lost_timeout=" + lost_timeout +
                ", rocker_right_level=" + rocker_right_level +
                ", rocker_right_vertical=" + rocker_right_vertical +
                ", rocker_left_vertical=" + rocker_left_vertical +
                ", rocker_left_level=" + rocker_left_level +
                ", switch_left=" + switch_left +
                ", switch_right=" + switch_right +
                ", switch_mid=" + switch_mid +
                ", button_L1=" + button_L1 +
                ", button_L2=" + button_L2 +
                ", button_L3=" + button_L3 +
                ", button_R1=" + button_R1 +
                ", button_R2=" + button_R2 +
                ", button_R3=" + button_R3 +
                ", button_C1=" + button_C1 +
                ", button_C2=" + button_C2 +
                ", button_RTH=" + button_RTH +
                ", wheel_left=" + wheel_left +
                ", wheel_right=" + wheel_right +
                ", knob_left=" + knob_left +
                ", knob_right=" + knob_right +
                ", tri_switch_L2=" + tri_switch_L2 +
                ", tri_switch_R2=" + tri_switch_R2 +
                ", five_switch_left=" + five_switch_left +
                ", five_switch_right=" + five_switch_right +
                '}';
    }
}
