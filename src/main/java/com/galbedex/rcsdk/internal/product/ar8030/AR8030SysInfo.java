package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * System facts of one side's AR8030 module.
 */
public class AR8030SysInfo {
    public long uptime;
    public String compile_time;
    public String soft_ver;
    public String hardware_ver;
    public String firmware_ver;
}
