package com.galsatro.drone.camera.enums

/**
 * Ordinals follow declaration order: AUTO 0, 60Hz 1, 50Hz 2, OFF 3.
 */
enum class CameraAntiFlicker{
    ANTI_FLICKER_AUTO,//自动
    ANTI_FLICKER_60HZ,//60HZ
    ANTI_FLICKER_50HZ,//50HZ
    ANTI_FLICKER_OFF//关闭
}
