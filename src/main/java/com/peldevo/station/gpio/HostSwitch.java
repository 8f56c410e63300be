/*
 * Controls a single pin by writing "1" or "0" to one file and reads back the same file to refresh
 * modeCached. As in AoaSwitch, switchPower only moves a known cached state, so modeCached stays
 * UNKNOWN until getMode reads a matching value.
 */
package com.peldevo.station.gpio;

public class HostSwitch {
    public static AoaMode modeCached = AoaMode.UNKNOWN;

    public static void switchPower(boolean on){
        if (on) {
            GPIOUtils.writeGPIOValue("/proc/rp_gpio/gpio3a1", "1");
        }else {
            GPIOUtils.writeGPIOValue("/proc/rp_gpio/gpio3a1", "0");
        }

        switch (modeCached){
            case POWER_OFF:
                if (on){
                    modeCached = AoaMode.POWER_ON;
                }
                break;
            case POWER_ON:
                if (!on){
                    modeCached = AoaMode.POWER_OFF;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A separate enum from AoaSwitch.AoaMode despite the shared name; each value is the exact
     * string written to and read from the pin file.
     */
    public enum AoaMode{
        POWER_OFF("0"),POWER_ON("1"), UNKNOWN("");
        public String value;
        AoaMode(String value){
            this.value = value;
        }
    }

    public static AoaMode getMode(){
        String gpioValue = GPIOUtils.getGPIOValue("/proc/rp_gpio/gpio3a1");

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
