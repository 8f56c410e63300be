package com.galsatro.drone.camera.bean

/**
 * 热成像-区域测温
 */
class ThermalAreaMetersureTemperature {

    /**
     * 最大值坐标
     */
    var maxTemperaturePoint = DoublePoint2D(0f, 0f)

    /**
     * 最小值坐标
     */
    var minTemperaturePoint = DoublePoint2D(0f, 0f)

    /**
     * 最高温
     */
    var maxTemperature = 0f

    /**
     * 最低温
     */
    var minTemperature = 0f

    /**
     * 平均温
     */
    var avgTemperature = 0f
}
