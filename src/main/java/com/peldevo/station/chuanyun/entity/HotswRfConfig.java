/*
 * Carries radio-link settings as nullable public fields that fastjson serializes. Each static
 * factory fills one setting on a fresh instance and leaves the others null; DevMac fills two. The
 * ratio and bandwidth settings are stored as their enum's string value, and getUpDownRatio and
 * getBandWidth map those strings back to constants. Both getters are excluded from serialization,
 * so only the raw fields are written. RFConfig reuses the nested enums and stores the same string
 * forms.
 */
package com.peldevo.station.chuanyun.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class HotswRfConfig {
    public String attr;//功能标志

    public String hotsw_ap_mac;//ap端MAC
    public String hotsw_dev_mac;//地面站单个从设备MAC地址
    public Integer hotsw_dev_id;//地面站匹配从设备id
    public Integer hotsw_rf_power_2G;//地面站2G发射功率
    public Integer hotsw_rf_power_5G;//地面站5G发射功率

    public String hotsw_bandswitch;

    public Integer hotsw_bandhop;

    public String hotsw_up_down_radio;//设置上下链路比率

    public String hotsw_bandwide;//配置频谱固定宽度

    /**
     * Scans the ratio constants and compares each value string exactly. For example, "4:1" yields
     * FOUR_TO_ONE, while null, empty or an unlisted string such as "3:1" yields null. The getter
     * is excluded from serialization, so the derived enum is not written alongside the raw string.
     */
    @JSONField(serialize = false)
    public HotswRfConfig.UP_DOWN_RATIO getUpDownRatio() {
        if (!TextUtils.isEmpty(hotsw_up_down_radio)) {
            for (HotswRfConfig.UP_DOWN_RATIO ratio : HotswRfConfig.UP_DOWN_RATIO.values()) {
                if (ratio.value.equals(hotsw_up_down_radio)) {
                    return ratio;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same exact-text lookup for the bandwidth string, so "10:20" yields TEN_TO_TWENTY. A
     * string with extra characters, such as "10 " with a trailing space, matches nothing and
     * returns null.
     */
    @JSONField(serialize = false)
    public HotswRfConfig.BANDWIDTH getBandWidth() {
        if (!TextUtils.isEmpty(hotsw_bandwide)) {
            for (HotswRfConfig.BANDWIDTH bandwidth : HotswRfConfig.BANDWIDTH.values()) {
                if (bandwidth.value.equals(hotsw_bandwide)) {
                    return bandwidth;
                }
            }
        }
        return null;
    }

    /**
     * Each constant's value is the exact wire string, and toString returns it, so printing
     * ONE_TO_TWO gives "1:2" rather than the constant name.
     */
    public enum UP_DOWN_RATIO {
        EIGHT_TO_ONE("8:1"),
        FOUR_TO_ONE("4:1"),
        TWO_TO_ONE("2:1"),
        ONE_TO_ONE("1:1"),
        ONE_TO_TWO("1:2"),
        ONE_TO_FOUR("1:4"),
        ONE_TO_EIGHT("1:8");

        public String value;

        UP_DOWN_RATIO(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Each value is either a single number such as "40" or a colon-joined pair such as "5:20", and
     * toString returns that string.
     */
    public enum BANDWIDTH {
        TEN("10"),
        TWENTY("20"),
        FORTY("40"),
        FIVE_TO_TEN("5:10"),
        FIVE_TO_TWENTY("5:20"),
        FIVE_TO_FORTY("5:40"),
        TEN_TO_TWENTY("10:20"),
        TEN_TO_FORTY("10:40"),
        TWENTY_TO_FORTY("20:40");

        public String value;

        BANDWIDTH(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Both MAC factories upper-case their input, so "ab:cd" is stored as "AB:CD". A null argument
     * throws NullPointerException.
     */
    public static HotswRfConfig DevMac(String value, int id) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_dev_mac = value.toUpperCase();
        rfConfig.hotsw_dev_id = id;
        return rfConfig;
    }

    public static HotswRfConfig ApMac(String value) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_ap_mac = value.toUpperCase();
        return rfConfig;
    }

    /**
     * Stores the enum's string rather than the constant, in the same form getBandWidth parses
     * back. A null argument throws NullPointerException.
     */
    public static HotswRfConfig BandWidth(HotswRfConfig.BANDWIDTH value) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_bandwide = value.value;
        return rfConfig;
    }

    public static HotswRfConfig UpDownRatio(HotswRfConfig.UP_DOWN_RATIO value) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_up_down_radio = value.value;
        return rfConfig;
    }

    /**
     * Unlike the MAC factories, this stores the string unchanged.
     */
    public static HotswRfConfig BandSwitch(String value) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_bandswitch = value;
        return rfConfig;
    }

    public static HotswRfConfig BandHop(int value) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_bandhop = value;
        return rfConfig;
    }

    public static HotswRfConfig Power2G(int value) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_rf_power_2G = value;
        return rfConfig;
    }

    public static HotswRfConfig Power5G(int value) {
        HotswRfConfig rfConfig = new HotswRfConfig();
        rfConfig.hotsw_rf_power_5G = value;
        return rfConfig;
    }

    /**
     * Prints the ratio and bandwidth through the enum getters, so a stored string that matches no
     * constant shows as null.
     */
    @Override
    public String toString() {
        return "HotswRfConfig{" +
                "attr='" + attr + '\'' +
                ", hotsw_ap_mac='" + hotsw_ap_mac + '\'' +
                ", hotsw_dev_mac='" + hotsw_dev_mac + '\'' +
                ", hotsw_dev_id='" + hotsw_dev_id + '\'' +
                ", hotsw_rf_power_2G=" + hotsw_rf_power_2G +
                ", hotsw_rf_power_5G=" + hotsw_rf_power_5G +
                ", hotsw_bandswitch='" + hotsw_bandswitch + '\'' +
                ", hotsw_bandhop=" + hotsw_bandhop +
                ", getUpDownRatio()=" + getUpDownRatio() +
                ", getBandWidth()=" + getBandWidth() +
                '}';
    }
}
