package com.galsatro.drone.camera.bean

/**
 * 热成像-降噪
 */
class ThermalNoiseReductionBean {

    /**
     * 是否开启降噪
     */
    var enable: Boolean = false

    /**
     * 降噪参数，范围：[0，5]，降噪系数越大单幅图像越模糊，帧间噪点变容易察觉
     */
    var noiseReduction: Int = 0
}
