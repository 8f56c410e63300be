package com.galsatro.drone.camera.enums

/**
 * Ordinals follow declaration order: MANUAL 0, AF 1, AFC 2.
 */
enum class CameraFocusMode{
    MANUAL, //手动
    AF,     //电影对焦

    AFC    //自动对焦
}
