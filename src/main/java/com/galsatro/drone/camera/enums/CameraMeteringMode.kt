package com.galsatro.drone.camera.enums

/**
 * Ordinals follow declaration order: CENTER 0, AVERAGE 1, REGION 2.
 */
enum class CameraMeteringMode {
    CENTER, //中心测光
    AVERAGE,     //平均测光
    REGION       //区域测光
}
