package com.galsatro.drone.camera.bean

/**
 * 热成像-轮廓增强
 */
class ThermalEnhancementBean {
    /**
     * 是否开启轮廓增强
     */
    var enable: Boolean = false

    /**
     * 轮廓增强，范围：[0，5]，2D轮廓增强程度越大轮廓越明显
     */
    var enhancement: Int = 0
}
