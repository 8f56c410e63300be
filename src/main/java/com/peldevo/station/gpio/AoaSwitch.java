/*
 * Drives two controls through one command file and caches their combined state in modeCached.
 * switchLink and switchPower each write a command and then shift only their own half of the cached
 * state, while getMode reads a status file and sets modeCached from it. Because the switch methods
 * never move an UNKNOWN cache, getMode must run first for the cache to track anything.
 */
package com.peldevo.station.gpio;

public class AoaSwitch {
    public static AoaMode modeCached = AoaMode.UNKNOWN;

    /**
     * 切换 tc_link 函数：
     * 输入布尔参数 on
     * 当 on为true时，写入文件( "/dev/devctrl" )内容 "otg_mode" ,连接tc。
     * 当on为false时，写入文件( "/dev/devctrl" )内容 "device_mode" , 不连接tc。
     */
    public static void switchLink(boolean on) {
        if (on) {
            GPIOUtils.writeGPIOValue("/dev/devctrl", "otg_mode");
        } else {
            GPIOUtils.writeGPIOValue("/dev/devctrl", "device_mode");
        }

        // Only the link half changes, so LINK_OFF_POWER_ON with on true becomes LINK_ON_POWER_ON;
        // a request matching the current link state, or an UNKNOWN cache, changes nothing.
        switch (modeCached){
            case LINK_OFF_POWER_OFF:
                if (on){
                    modeCached = AoaMode.LINK_ON_POWER_OFF;
                }
                break;
            case LINK_OFF_POWER_ON:
                if (on){
                    modeCached = AoaMode.LINK_ON_POWER_ON;
                }
                break;
            case LINK_ON_POWER_ON:
                if (!on){
                    modeCached = AoaMode.LINK_OFF_POWER_ON;
                }
                break;
            case LINK_ON_POWER_OFF:
                if (!on){
                    modeCached = AoaMode.LINK_OFF_POWER_OFF;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换 tc_power 函数：
     * 输入布尔参数 on
     * 当 on为true时，写入文件( "/dev/devctrl" )内容 "tc_pwron" , 上电。
     * 当on为false时，写入文件( "/dev/devctrl" )内容 "tc_pwroff" , 下电。
     */
    public static void switchPower(boolean on) {
        if (on) {
            GPIOUtils.writeGPIOValue("/dev/devctrl", "tc_pwron");
        } else {
            GPIOUtils.writeGPIOValue("/dev/devctrl", "tc_pwroff");
        }

        // Mirror of the link transitions for the power half: LINK_ON_POWER_OFF with on true
        // becomes LINK_ON_POWER_ON, and the link half is kept.
        switch (modeCached){
            case LINK_OFF_POWER_OFF:
                if (on){
                    modeCached = AoaMode.LINK_OFF_POWER_ON;
                }
                break;
            case LINK_OFF_POWER_ON:
                if (!on){
                    modeCached = AoaMode.LINK_OFF_POWER_OFF;
                }
                break;
            case LINK_ON_POWER_ON:
                if (!on){
                    modeCached = AoaMode.LINK_ON_POWER_OFF;
                }
                break;
            case LINK_ON_POWER_OFF:
                if (on){
                    modeCached = AoaMode.LINK_ON_POWER_ON;
                }
                break;
            default:
                break;
        }
    }

    public enum AoaMode {
        /**
         * The first digit follows the link state and the second the power state, matching the
         * constant names.
         */
        LINK_OFF_POWER_OFF("00"),LINK_OFF_POWER_ON("01"), LINK_ON_POWER_OFF("10"), LINK_ON_POWER_ON("11"), UNKNOWN("");

        AoaMode(String value){
            this.value = value;
        }

        public String value;
    }

    public static AoaMode getMode(){
        String gpioValue = GPIOUtils.getGPIOValue("/sys/devices/virtual/mystatue_class/mystatue_device/my_device_statue");

        // A null read (IOException or empty file) matches nothing and falls through to UNKNOWN,
        // while a blank first line matches UNKNOWN's empty value inside the loop.
        for (AoaMode mode: AoaMode.values()) {
            if (mode.value.equals(gpioValue)){
                modeCached = mode;
                return modeCached;
            }
        }

        modeCached = AoaMode.UNKNOWN;
        return AoaMode.UNKNOWN;
    }
}
