/*
 * Holds one decoded flight-state telemetry frame: attitude, speeds, altitude, battery, radio and
 * GPS quality, position, home distance and heading, flight time and mode, integer status and
 * failure flags, a nested HomeT, two debug arrays and eighteen reserved ints. All fields are
 * public, and nothing here checks their ranges. toString prints every field except debug_float and
 * debug_int.
 */
package com.peldevo.station.prorocol.bean;

 public class FlyStateDataV3 extends BaseFlyPacket{
    public float picth;//小数点后2位
    public float roll;//小数点后2位
    public float yaw;//小数点后2位
    public float flyspeed;//飞行速度,水平方向与垂直方向合成的速度 小数点后2位
    public float vspeed;//垂直方向速度
    public float altitude;//小数点后2位，飞行高度(相对于home点)
    public float battary_voltage;//电池电压 小数点后2位
    public int battary_percentage;//电池电量百分比 0~100%
    public float in_gas;//电子油门 0~100.0%
    /**
     * Nearer 0 means a stronger signal, so -20 is better than -55.
     */
    public float rx_rssi;//遥控接收到的RSSI -60~0
    /**
     * A count held as a float, so whole values print with a decimal, for example 7.0, and any
     * comparison is made against a float.
     */
    public float gps_num;//GPS有效卫星数量,值等于1时不能去飞
    /**
     * A lower DOP value means better position precision; the same holds for vdop.
     */
    public float hdop;//水平精度因子 小数点后2位
    public float vdop;//垂直精度因子 小数点后2位
    public float lon;//飞控上传的GPS经度 小数点后8位（如果没有获取到GPS信号但定位成功，恒显示首次定位GPS）
    public float lat;//飞控上传的GPS纬度 小数点后8位（如果没有获取到GPS信号但定位成功，恒显示首次定位GPS）
    /**
     * The initial -1e-2f is -0.01, which lies outside a north-zero clockwise degree range, so it
     * can mark a heading not yet known; homd_head uses the same marker.
     */
    public float gps_head;//GPS航向，角度的形式表示，正北为0，顺时针，Initial data：-1e-2f
    public float home_distance;//home点距离,单位为 m
    public float homd_head;//home点方向，角度的形式表示，正北为0，顺时针，Initial data：-1e-2f
    /**
     * Whole seconds; 125 means 2 minutes 5 seconds.
     */
    public int fly_time_sec;//飞行时间，单位s
    public int flymode;//飞行模式，从1~10依次为自稳、定高、定点、一键、机头方向、数据1、QR1、QR2、QR3、航线模式
    public int is_moto_unlock;//电机解锁/加锁状态：1.解锁；0.已加锁
    public int is_acc_cali_req;//陀螺仪水平校准指示
    public int is_imu_cali_req;//上下水平校准指示
    public int is_mag_cali_req;//磁力计测斜校准指示
    public int tip_no_gps;//1表示GPS无信号，0表示GPS信号正常
    public int is_uping;//飞控爬升状态，1表示处于爬升过程，0表示未处于爬升过程中
    public int is_landing;//飞控降落状态，1表示处于降落过程，0表示未处于降落过程中
    public int is_return;//飞控返航状态，1表示处于返航过程，0表示未处于返航过程中
    public int is_circle_fly;//飞控画圈状态，1表示处于画圈过程，0表示未处于画圈过程中
    public int is_low_vtg2;//严重电量告警,==1时为电量异常且即将关机，其余状态为0
    public int nav_state;//导航状态，1为data0 2为data1 3为data2 4为阶段飞行 5为图传对焦状态 6为蜂鸣器响，其余为无效状态
    /**
     * This field has three values and is not a boolean: 2 reports a BLE disconnect rather than a
     * voltage state, so test for 1 explicitly when checking voltage.
     */
    public int is_low_voltage;//1电池电压不足，0电池电压充足，可以解锁，2ble断开连接
    public int rc_is_failed;//0,遥控器正常，1,遥控器失效
    public int is_alt_failed;
    public int gyro_failed;//1，故障，0正常 陀螺仪失效
    public int baro_failed;//1，故障，0正常 气压失效
    public int mag_failed;//1，故障，0正常 磁传感器失效
    public int optflow_failed;//1，故障，0正常 光流失效
    public int gps_failed;// 1，故障，0正常 gps失效
    public int mag_cali_state;//00：初始状态  01：地磁准备校准  02：地磁正在校准  03：校准成功
    /**0: stop or finish, 1: record or executation, 2: underloading**/
    public int is_ahrc_rst;
    /**
     * A reference field that stays null until assigned; toString then prints "null" for it.
     */
    public HomeT home;
    /**
     * Neither debug array is allocated here, so each stays null until assigned, and the 30-entry
     * size given in the comments is not checked.
     */
    public float[] debug_float;//小数点后两位   30个
    public int[] debug_int;//30个
    /**
     * reserve1 to reserve18 carry no meaning in this class, but toString prints all of them.
     */
    public int reserve1;
    public int reserve2;
    public int reserve3;
    public int reserve4;
    public int reserve5;
    public int reserve6;
    public int reserve7;
    public int reserve8;
    public int reserve9;
    public int reserve10;
    public int reserve11;
    public int reserve12;
    public int reserve13;
    public int reserve14;
    public int reserve15;
    public int reserve16;
    public int reserve17;
    public int reserve18;

     @Override
     public String toString() {
         // Output order differs from declaration order; for example, flymode follows lat and
         // gps_head comes after nav_state, so find values by name in logs.
         return "FlyStateDataV3{" +
                 "picth=" + picth +
                 ", roll=" + roll +
                 ", yaw=" + yaw +
                 ", flyspeed=" + flyspeed +
                 ", vspeed=" + vspeed +
                 ", altitude=" + altitude +
                 ", battary_voltage=" + battary_voltage +
                 ", battary_percentage=" + battary_percentage +
                 ", in_gas=" + in_gas +
                 ", rx_rssi=" + rx_rssi +
                 ", gps_num=" + gps_num +
                 ", hdop=" + hdop +
                 ", vdop=" + vdop +
                 ", lon=" + lon +
                 ", lat=" + lat +
                 ", flymode=" + flymode +
                 ", is_moto_unlock=" + is_moto_unlock +
                 ", is_acc_cali_req=" + is_acc_cali_req +
                 ", is_imu_cali_req=" + is_imu_cali_req +
                 ", tip_no_gps=" + tip_no_gps +
                 ", is_mag_cali_req=" + is_mag_cali_req +
                 ", is_low_voltage=" + is_low_voltage +
                 ", mag_cali_state=" + mag_cali_state +
                 ", rc_is_failed=" + rc_is_failed +
                 ", is_ahrc_rst=" + is_ahrc_rst +
                 ", is_alt_failed=" + is_alt_failed +
                 ", nav_state=" + nav_state +
                 ", gps_head=" + gps_head +
                 ", home_distance=" + home_distance +
                 ", homd_head=" + homd_head +
                 ", fly_time_sec=" + fly_time_sec +
                 ", gyro_failed=" + gyro_failed +
                 ", baro_failed=" + baro_failed +
                 ", mag_failed=" + mag_failed +
                 ", optflow_failed=" + optflow_failed +
                 ", gps_failed=" + gps_failed +
                 ", is_landing=" + is_landing +
                 ", is_uping=" + is_uping +
                 ", is_return=" + is_return +
                 ", is_circle_fly=" + is_circle_fly +
                 ", is_low_vtg2=" + is_low_vtg2 +
                 ", home=" + home +
                 ", reserve1=" + reserve1 +
                 ", reserve2=" + reserve2 +
                 ", reserve3=" + reserve3 +
                 ", reserve4=" + reserve4 +
                 ", reserve5=" + reserve5 +
                 ", reserve6=" + reserve6 +
                 ", reserve7=" + reserve7 +
                 ", reserve8=" + reserve8 +
                 ", reserve9=" + reserve9 +
                 ", reserve10=" + reserve10 +
                 ", reserve11=" + reserve11 +
                 ", reserve12=" + reserve12 +
                 ", reserve13=" + reserve13 +
                 ", reserve14=" + reserve14 +
                 ", reserve15=" + reserve15 +
                 ", reserve16=" + reserve16 +
                 ", reserve17=" + reserve17 +
                 ", reserve18=" + reserve18 +
                 '}';
     }
 }
