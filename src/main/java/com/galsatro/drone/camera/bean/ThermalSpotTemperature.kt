package com.galsatro.drone.camera.bean

/**
 * 热成像-点测温
 */
class ThermalSpotTemperature {

    /**
     * 测试点坐标
     */
    var point = DoublePoint2D(0f, 0f)

    /**
     * 测试点温度
     */
    var value = 0f
}
