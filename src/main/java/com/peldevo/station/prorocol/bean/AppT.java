/*
 * Carries one app-to-device control frame: a send timestamp, FLU-frame velocities and yaw rate
 * with their correction factors, a stick-valid flag, integer command and calibration fields, and
 * the app's position, circle radius, gps_acc and yaw. It is a plain mutable record of public
 * fields. Every field is a primitive, so clone yields a complete independent copy, and toString
 * prints each field for logging.
 */
package com.peldevo.station.prorocol.bean;

/**
 *APP ---> 跨设备  ，9Hz
 */
public class AppT implements Cloneable{
    /**APP发包时间**/
    public long timestamp;

    /**FLU系 x方向速度 单位:m/s  **/
    public float x;

    /**FLU系 y方向速度 单位:m/s  **/
    public float y;

    /**FLU系 z方向速度 单位:m/s  **/
    public float z;

    /**yaw轴角速度 单位:deg/s 正东为0 **/
    public float r;

    /**x方向校正值 -1~1  **/
    public float offset_x;

    /**y方向校正值 -1~1  **/
    public float offset_y;

    /**z轴角速度校正值0~1  **/
    public float offset_r;

    /**APP摇杆是否有效 1有效 0无效  **/
    public int app_stick_valid;

    /**解锁指令   **/
    public int cmd_arm;

    /**急停指令    **/
    public int cmd_stop;

    /**起飞指令  **/
    public int cmd_takeoff;

    /**降落指令   **/
    public int cmd_land;

    /**返航指令   **/
    public int cmd_rtl;

    /**悬停指令 **/
    public int cmd_hdg;

    /**跟随指令   **/
    public int cmd_follow;

    /**任务指令   **/
    public int cmd_mission;

    /**环绕指令    **/
    public int cmd_circle;

    /**灯光指令    **/
    public int cmd_light;

    /**云台指令   **/
    public int cmd_gimbal;

    /**校准等级    **/
    public int cali_level;

    /**地磁校准指令    **/
    public int cali_mag;

    /**APP纬度  **/
    public float lat;

    /**APP经度  **/
    public float lon;

    /**环绕半径速度设置 m/r **/
    public float circle_radius;

    public float gps_acc;

    public float yaw;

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
        // Fields are listed in declaration order, so a new field must be added here as well or it
        // will be missing from log output.
        return "AppT{" +
                "timestamp=" + timestamp +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", r=" + r +
                ", offset_x=" + offset_x +
                ", offset_y=" + offset_y +
                ", offset_r=" + offset_r +
                ", app_stick_valid=" + app_stick_valid +
                ", cmd_arm=" + cmd_arm +
                ", cmd_stop=" + cmd_stop +
                ", cmd_takeoff=" + cmd_takeoff +
                ", cmd_land=" + cmd_land +
                ", cmd_rtl=" + cmd_rtl +
                ", cmd_hdg=" + cmd_hdg +
                ", cmd_follow=" + cmd_follow +
                ", cmd_mission=" + cmd_mission +
                ", cmd_circle=" + cmd_circle +
                ", cmd_light=" + cmd_light +
                ", cmd_gimbal=" + cmd_gimbal +
                ", cali_level=" + cali_level +
                ", cali_mag=" + cali_mag +
                ", lat=" + lat +
                ", lon=" + lon +
                ", circle_radius=" + circle_radius +
                ", gps_acc=" + gps_acc +
                ", yaw=" + yaw +
                '}';
    }
}
