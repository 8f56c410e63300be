/*
 * Holds the parameter-name strings sent to the flight controller when reading or writing settings,
 * plus the system and component IDs of the image transmission link. The names are compile-time
 * constants, while sysid and compid are plain vars on a singleton, so every reader sees whatever
 * was last written. rotorCruiseSpeed and airSpdTrim hold the same name string, so both address one
 * parameter.
 */
package com.galsatro.drone.fc.apm

object APMParamId {
    /**
     * 图传系统的系统ID
     */
    var sysid = 0

    /**
     * 图传系统的组件ID
     */
    var compid = 0

    /**
     * 返航高度
     */
    const val rthAlt: String = "RTL_ALT"

    const val missionFirstPointDistance: String = "MIS_DIST_1WP" //起飞点到航点1的距离
    const val missionMaxDistance: String = "MIS_DIST_WPS" //航点之间的距离

    const val batCritThr: String = "BATT_LOW_VOLT" //电池电量低阈值

    const val batEmergenThr: String = "BATT_CRT_VOLT" //电池电量严重低阈值

    /**
     * AutoCalibrationAirSpeedEnableSetter treats only exactly 1 as on; any other value, including
     * 0, reads as off.
     */
    const val autoAirsCk: String = "AUTO_AIRS_CK" //自动校风速开关，0-> 关闭 1-> 打开

    /**
     * 旋翼巡航速度
     */
    const val rotorCruiseSpeed: String = "AIRSPEED_CRUISE"

    /**
     * 固定翼巡航速度
     */
    const val airSpdTrim: String = "AIRSPEED_CRUISE"

    /**
     * 电子围栏触发动作，0: 警告，1: 返航
     */
    const val gfAction: String = "FENCE_ACTION"

    /**
     * 可以飞行最大半径
     */
    const val maxHorDist: String = "FENCE_RADIUS"

    /**
     * 可以飞行最大高度
     */
    const val maxVerDist: String = "FENCE_ALT_MAX"

    /**
     * x轴方向偏移值
     */
    const val sensBoardXOff: String = "SENS_BOARD_X_OFF"

    /**
     * y轴方向偏移值
     */
    const val sensBoardYOff: String = "SENS_BOARD_Y_OFF"

    /**
     * z轴方向偏移值
     */
    const val sensBoardZOff: String = "SENS_BOARD_Z_OFF"

    /**
     * 新手模式
     */
    const val noviceMode: String = "NOVICE_MODE"

    /**
     * 安全高度
     */
    const val safeAlt: String = "VT_SAFE_ALT"

    /**
     * 磁传感器校准
     */
    const val calMagSides: String = "CAL_MAG_SIDES"

    /**
     *  数据链路丢失动作,0:disable 1:loiter 2:returnRTL 3:land 4:terminate
     */
    const val missionDataLinkLossAction = "NAV_DLL_ACT"

}
