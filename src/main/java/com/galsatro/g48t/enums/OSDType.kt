package com.galsatro.g48t.enums

/**
 * There are no explicit codes, so ordinal or name are the only keys. Reordering or inserting an
 * entry shifts every later ordinal.
 */
enum class OSDType {
    /** 自定义OSD1 */
    CUSTOM1,
    /** 自定义OSD2 */
    CUSTOM2,
    /** 自定义OSD3 */
    CUSTOM3,
    /** 时间戳 */
    TIMESTAMP,
    /** 视场角和变倍比例 */
    FOV_ZOOM_RATE,
    /** 镭射 */
    RNG,
    /** 相机状态（拍照/录像）*/
    CAMERA_STATUS,
    /** 无人机的航向和云台的相对航向*/
    DRONE_YAW,
    /** 云台的相对航向和俯仰角 */
    GIMBAL_YAW_PITCH,
    /** TF卡的状态或者容量 */
    TF_STATUS,
    /** 最大温度 */
    MAX_TEMP,
    /** 最小温度 */
    MIN_TEMP,
    /** 平均温度 */
    AVG_TEMP,
    /** 飞行器数据 */
    DRONE_INFO,
    /** 目标位置 */
    TARGET_LOCATION,
}
