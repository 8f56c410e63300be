package com.galsatro.drone.camera.bean

/**
 * 变焦倍率范围
 */
class ZoomRatiosRange {

    /**
     * 倍率连续
     */
    var isContinuous: Boolean = true

    /**
     * 档位
     */
    var gears: IntArray = intArrayOf(1, 8)
}
