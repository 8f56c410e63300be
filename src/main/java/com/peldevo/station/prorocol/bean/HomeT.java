/*
 * Holds the home point: a timestamp, latitude and longitude as doubles, altitude, north, east and
 * height offsets, a yaw angle, and flags for whether the height and position are valid and whether
 * home was set manually. Every field is a primitive, so clone yields a complete independent copy.
 */
package com.peldevo.station.prorocol.bean;

/**
 *FCU --->APP
 */
public class HomeT extends BaseFlyPacket implements Cloneable{
    public long timestamp;
    public double lat;//纬度
    public double lon;//经度
    public float alt;//高度
    public float x;//北向坐标距离
    public float y;//东向坐标距离
    public float z;//高度
    public float yaw;//yaw角度
    public int valid_alt;                 //0:invalid 1:valid  home高度信息是否有效
    public int valid_hpos;                //0:invalid 1:valid  home位置是否有效
    public int manual_home;               /*0:auto_see home    自动检测home点  1:manual_see home 手动设置home点*/

    /**
     * Overridden as public so other classes can call it; it does not actually throw, because the
     * class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "HomeT{" +
                "timestamp=" + timestamp +
                ", lat=" + lat +
                ", lon=" + lon +
                ", alt=" + alt +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", yaw=" + yaw +
                ", valid_alt=" + valid_alt +
                ", valid_hpos=" + valid_hpos +
                ", manual_home=" + manual_home +
                '}';
    }
}
