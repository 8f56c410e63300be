package com.galsatro.drone.camera.enums

/**
 * Same presets in the same order as WhiteBalanceMode, plus MANUAL at the end.
 */
enum class CameraWhiteBalanceMode {
    AUTO, //自动
    SUNNY,     //晴天
    CLOUDY,     //阴天
    WATER_SURFACE,              //水面
    UNDERWATER,                 //水下
    INDOOR_INCANDESCENT,      //日光白炽灯
    INDOOR_FLUORESCENT,       //日光荧光灯
    NATURAL,                     //自然光
    MANUAL                       //手动
}
