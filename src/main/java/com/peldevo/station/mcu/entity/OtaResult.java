/*
 * Carries the OTA outcome as a single text field, which toString prints quoted.
 */
package com.peldevo.station.mcu.entity;

public class OtaResult {
    public String ota;

    @Override
    public String toString() {
        return "OtaResult{" +
                "ota='" + ota + '\'' +
                '}';
    }
}
