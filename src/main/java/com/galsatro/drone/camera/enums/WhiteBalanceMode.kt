package com.galsatro.drone.camera.enums

/**
 * Same presets as CameraWhiteBalanceMode without MANUAL, so ordinals 0 to 7 line up.
 */
enum class WhiteBalanceMode {
    AUTO, //自动
    SUNNY,     //晴天
    CLOUDY,     //阴天
    WATER_SURFACE,              //水面
    UNDERWATER,                 //水下
    INDOOR_INCANDESCENT,      //日光白炽灯
    INDOOR_FLUORESCENT,       //日光荧光灯
    NATURAL                    //自然光

}
