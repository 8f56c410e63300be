/*
 * Carries radio configuration fields that fastjson serializes, with static factories that each
 * build a fresh instance holding one setting. The power setting is stored as text, and the nested
 * RfPower class converts between that text and typed fields. Its toString writes "fix:a,b" or
 * "auto:a-b,c-d", and parse reads the same form back. Ratio and bandwidth reuse HotswRfConfig's
 * enums and are stored as their string values. clone makes a shallow copy, so the copy shares its
 * arrays with the original.
 */
package com.peldevo.station.chuanyun.entity;

import android.text.TextUtils;

import app.bridge.IntArrayFormatter;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class RFConfig implements Cloneable {
    public String attr;

    public Integer set_work_mode;

    /**
     * The Chan factories assign the caller's array directly without copying, so later changes to
     * that array show through.
     */
    public int[] chan_2G_MHz;
    public int[] chan_5G_MHz;

    public String sw_ap_mac;//设置配对的AP标示
    public String[] sw_dev_mac;//设置配对的视频接收设备mac
    /**
     * Holds the text form of RfPower, for example "fix:20,18", which getSwRfPower reads back.
     */
    public String sw_rf_power;

    public String sw_bandswitch;
    public Integer sw_bandhop;

    public String sw_up_down_radio;
    public String sw_bandwide;

    /**
     * These getters are excluded from serialization, so fastjson does not write the value a second
     * time under a getter-derived name.
     */
    @JSONField(serialize = false)
    public String getSwApMac() {
        return sw_ap_mac;
    }

    @JSONField(serialize = false)
    public String[] getSwDevMac() {
        return sw_dev_mac;
    }

    /**
     * Re-parses the stored text on every call. Malformed text gives null, the same as an absent
     * field.
     */
    @JSONField(serialize = false)
    public RfPower getSwRfPower() {
        return sw_rf_power == null ? null : RfPower.parse(sw_rf_power);
    }

    /**
     * Uses the same exact-string lookup as HotswRfConfig.getUpDownRatio, applied to
     * sw_up_down_radio.
     */
    @JSONField(serialize = false)
    public HotswRfConfig.UP_DOWN_RATIO getUpDownRatio() {
        if (!TextUtils.isEmpty(sw_up_down_radio)) {
            for (HotswRfConfig.UP_DOWN_RATIO ratio : HotswRfConfig.UP_DOWN_RATIO.values()) {
                if (ratio.value.equals(sw_up_down_radio)) {
                    return ratio;
                }
            }
        }
        return null;
    }

    @JSONField(serialize = false)
    public HotswRfConfig.BANDWIDTH getBandWidth() {
        if (!TextUtils.isEmpty(sw_bandwide)) {
            for (HotswRfConfig.BANDWIDTH bandwidth : HotswRfConfig.BANDWIDTH.values()) {
                if (bandwidth.value.equals(sw_bandwide)) {
                    return bandwidth;
                }
            }
        }
        return null;
    }

    /**
     * Holds either a fixed pair of values or down and up limits for each band, depending on mode.
     * The factories set only the fields for the chosen mode and leave the rest null.
     */
    public static class RfPower {
        public enum MODE {
            FIX("fix"),
            AUTO("auto");
            /**
             * Holds the text prefix that toString writes and parse checks for.
             */
            private String value;

            MODE(String value) {
                this.value = value;
            }

        }

        public MODE mode;

        public Integer fix2G;
        public Integer fix5G;

        public Integer autoDownLimit2G;
        public Integer autoDownLimit5G;
        public Integer autoUpLimit2G;
        public Integer autoUpLimit5G;

        /**
         * For example, FIX(20, 18) prints as "fix:20,18".
         */
        public static RfPower FIX(int _2g, int _5g) {
            RfPower rfPower = new RfPower();
            rfPower.mode = MODE.FIX;
            rfPower.fix2G = _2g;
            rfPower.fix5G = _5g;
            return rfPower;
        }

        /**
         * Arguments go 2G down, 2G up, 5G down, 5G up, so AUTO(5, 20, 6, 22) prints as
         * "auto:5-20,6-22".
         */
        public static RfPower AUTO(int _2g_down, int _2g_up, int _5g_down, int _5g_up) {
            RfPower rfPower = new RfPower();
            rfPower.mode = MODE.AUTO;
            rfPower.autoDownLimit2G = _2g_down;
            rfPower.autoUpLimit2G = _2g_up;
            rfPower.autoDownLimit5G = _5g_down;
            rfPower.autoUpLimit5G = _5g_up;
            return rfPower;
        }

        /**
         * Reads the toString form by checking the prefix and skipping one separator character
         * after it. Trace: "auto:5-20,6-22" leaves "5-20,6-22", which splits on commas and then
         * hyphens into 5, 20, 6 and 22. A missing part or a non-number throws, and the catch turns
         * that into null. Text with neither prefix returns an RfPower whose mode is null.
         */
        public static RfPower parse(String value) {
            if (TextUtils.isEmpty(value)) return null;
            try {
                String[] split;
                RfPower rfPower = new RfPower();
                // FIX is tested before AUTO. The character after the prefix is skipped without
                // being checked.
                if (value.startsWith(MODE.FIX.value)) {
                    split = value.substring(MODE.FIX.value.length() + 1).split(",");
                    rfPower.mode = MODE.FIX;
                    rfPower.fix2G = Integer.parseInt(split[0]);
                    rfPower.fix5G = Integer.parseInt(split[1]);
                } else if (value.startsWith(MODE.AUTO.value)) {
                    split = value.substring(MODE.AUTO.value.length() + 1).split(",");
                    // Splits each band's pair on '-', with the down limit first and the up limit
                    // second.
                    String[] split_2g_limit = split[0].split("-");
                    String[] split_5g_limit = split[1].split("-");

                    rfPower.mode = MODE.AUTO;
                    rfPower.autoDownLimit2G = Integer.parseInt(split_2g_limit[0]);
                    rfPower.autoUpLimit2G = Integer.parseInt(split_2g_limit[1]);
                    rfPower.autoDownLimit5G = Integer.parseInt(split_5g_limit[0]);
                    rfPower.autoUpLimit5G = Integer.parseInt(split_5g_limit[1]);
                }
                return rfPower;
            } catch (Exception e) {
                return null;
            }//解析异常 返回空
        }

        @Override
        public String toString() {
            // With no mode there is nothing to encode, so this returns null. RFConfig.RfPower then
            // stores null in sw_rf_power.
            if (mode == null) return null;
            StringBuilder build = new StringBuilder();
            build.append(mode.value).append(":");
            switch (mode) {
                case FIX:
                    build.append(fix2G).append(",").append(fix5G);
                    break;
                case AUTO:
                    // A limit that was never set prints as "null", and parse would then reject
                    // that text.
                    build.append(autoDownLimit2G).append("-").append(autoUpLimit2G).append(",")
                            .append(autoDownLimit5G).append("-").append(autoUpLimit5G);
                    break;
            }
            return build.toString();
        }
    }

    public static RFConfig ApMac(String value) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_ap_mac = value.toUpperCase();
        return rfConfig;
    }

    /**
     * Copies the upper-cased entries into a new array of the same length. A null array or a null
     * entry throws NullPointerException.
     */
    public static RFConfig DevMac(String[] value) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_dev_mac = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            rfConfig.sw_dev_mac[i] = value[i].toUpperCase();
        }
        return rfConfig;
    }

    /**
     * Always produces four entries: slot 0 holds the upper-cased argument, and slots 1 to 3 hold
     * fixed constant strings.
     */
    public static RFConfig DevMac0(String value) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_dev_mac = new String[4];
        rfConfig.sw_dev_mac[0] = value.toUpperCase();
        rfConfig.sw_dev_mac[1] = "B1B2B3B4";
        rfConfig.sw_dev_mac[2] = "C1C2C3C4";
        rfConfig.sw_dev_mac[3] = "D1D2D3D4";
        return rfConfig;
    }

    /**
     * Stores value.toString(), so an RfPower without a mode stores null, and getSwRfPower then
     * also returns null.
     */
    public static RFConfig RfPower(RfPower value) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_rf_power = value.toString();
        return rfConfig;
    }

    public static RFConfig BandSwitch(String value) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_bandswitch = value;
        return rfConfig;
    }

    public static RFConfig BandHop(int value) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_bandhop = value;
        return rfConfig;
    }

    public static RFConfig UpDownRatio(HotswRfConfig.UP_DOWN_RATIO ratio) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_up_down_radio = ratio.value;
        return rfConfig;
    }

    public static RFConfig BandWidth(HotswRfConfig.BANDWIDTH value) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.sw_bandwide = value.value;
        return rfConfig;
    }

    /**
     * Takes an Integer, so passing null is allowed and leaves the field null.
     */
    public static RFConfig WorkMode(Integer set_work_mode) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.set_work_mode = set_work_mode;
        return rfConfig;
    }

    public static RFConfig Chan2GMhz(int[] chan_2G_MHz) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.chan_2G_MHz = chan_2G_MHz;
        return rfConfig;
    }

    public static RFConfig Chan5GMhz(int[] chan_5G_MHz) {
        RFConfig rfConfig = new RFConfig();
        rfConfig.chan_5G_MHz = chan_5G_MHz;
        return rfConfig;
    }

    /**
     * Chains the output through each appendArray call, which takes the array, the builder so far
     * and the next field's label. The power is printed from a fresh parse of the stored text.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RFConfig{attr='").append(attr).append("', set_work_mode=")
                .append(set_work_mode).append(", chan_2G_MHz=");
        StringBuilder builder1 = IntArrayFormatter.appendArray(chan_2G_MHz, builder, ", chan_5G_MHz=");
        return IntArrayFormatter.appendArray(chan_5G_MHz, builder1, ", getSwApMac()=").append(getSwApMac())
                .append(", getSwDevMac()=").append(Arrays.toString(getSwDevMac()))
                .append(", getSwRfPower()=").append(getSwRfPower())
                .append(", sw_bandswitch='").append(sw_bandswitch)
                .append("', sw_bandhop=").append(sw_bandhop)
                .append(", getUpDownRatio()=").append(getUpDownRatio())
                .append(", getBandWidth()=").append(getBandWidth())
                .append('}').toString();
    }

    /**
     * Object.clone copies the fields shallowly, so the clone shares its arrays and strings with
     * the original. The catch path could only run if the class stopped implementing Cloneable, and
     * then null is returned.
     */
    @Override
    public RFConfig clone() {
        try {
            return (RFConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
