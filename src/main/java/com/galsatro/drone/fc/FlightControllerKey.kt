package com.galsatro.drone.fc

/**
 * Integer keys for parameters, calibrations and commands. The values do not follow declaration
 * order: MAX_FLIGHT_RADIUS is 2, SERIOUS_LOW_BATTERY_WARNING_THRESHOLD is 3 and RETURN_HOME is 44.
 */
object FlightControllerKey {

    //参数Key范围
    const val MAX_FLIGHT_HEIGHT = 0              //最大飞行高度
    const val LOW_BATTERY_WARNING_THRESHOLD = 1 //低电量告警
    const val SERIOUS_LOW_BATTERY_WARNING_THRESHOLD = 3 //严重低电量告警
    const val MAX_FLIGHT_RADIUS = 2 //最大飞行半径
    const val SATELLITE_COUNT = 4 //卫星数量
    const val COMPASS_STATE = 5 //罗盘状态
    const val HORIZONTAL_LEVEL_STATE = 6 //水平状态
    const val AIR_SPEED_STATE = 7 //空速状态
    const val SAFE_FLIGHT_HEIGHT = 8 //安全飞行高度
    const val RETURN_FLIGHT_HEIGHT = 9 //返回高度
    const val NOVICE_MODE = 10 //新手模式
    const val CRUISE_SPEED = 11 //平巡速度
    const val GF_ACTION = 12 //当发生围栏事件时触发
    const val FW_VERSION = 13//飞控固件版本
    const val BATTERY_REMAINING = 14 //电池剩余电量
    const val FLIGHT_MODE = 15 //飞行模式
    const val ALTITUDE = 16 //海拔
    const val HOME_POSITION = 17 //起飞点
    const val ATTITUDE = 18 //飞机姿态
    const val GROUND_SPEED = 19 //地速
    const val AIR_SPEED = 20 //空速
    const val GLOBAL_POSITION = 21 //飞行位置(GPS)
    const val COMPASS_CALIBRATION_STATUS = 22 //罗盘校准状态
    const val TAKE_OFF_STATUS = 23 //飞控状态
    const val VTOL_STATE = 24 //vtol状态
    /**
     * Takes 44, after the last numbered key, so it does not share VTOL_STATE's value.
     */
    const val RETURN_HOME = 44 //返航
    const val SENS_BOARD_X_OFF = 25 //机头与磁偏角夹角
    const val SENS_BOARD_Y_OFF = 26 //机头与磁偏角夹角
    const val SENS_BOARD_Z_OFF = 27 //机头与磁偏角夹角

    //校准Key范围
    const val COMPASS_CALIBRATION_START = 28 //磁力仪校准
    const val COMPASS_CALIBRATION_CANCEL = 29 //磁力仪校准

    //空速校准
    const val AIRSPEED_CALIBRATION_START = 30 //空速校准
    const val AIRSPEED_CALIBRATION_CANCEL = 31 //空速校准

    //加速度校准
    const val ACCEL_CALIBRATION_START = 32 //加速度校准
    const val ACCEL_CALIBRATION_CANCEL = 33 //加速度校准

    //陀螺仪校准
    const val GYRO_CALIBRATION_START = 34 //陀螺仪校准
    const val GYRO_CALIBRATION_CANCEL = 35 //陀螺仪校准

    //水平校准
    const val LEVEL_CALIBRATION_START = 36 //水平校准
    const val LEVEL_CALIBRATION_CANCEL = 37 //水平校准
    const val MISSION_MAX_DISTANCE = 38 //任务距离离家最大距离(限制在最大飞行半径内)
    const val MISSION_DATA_LINK_LOSS_ACTION = 39 //数传丢失动作
    const val MISSION_FIRST_POINT_DISTANCE = 40 //飞机距离第一点距离(距离第一点距离多少切换成指点模式)
    const val ROTOR_CRUISE_SPEED = 41 //旋翼巡航速度

    const val AUTO_AIR_SPEED_CHECK = 42 //是否启用自动检测空速
    const val MAG_CALIBRATION_SIDE = 43 //磁力计摆放方向

    /**
     * Sits well outside the numbered range 0..44, so it never collides with those keys.
     */
    const val EXPAND_COMMAND = 999 //扩展命令
}
