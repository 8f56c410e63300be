package com.galsatro.drone.camera.bean

/**
 * 热成像与可见光融合参数，权重周和为1
 */
class ThermalMergeBean {

    /**
     * 是否开启融合
     */
    var enable: Boolean = false

    /**
     * 红外分量 % [0,100]
     */
    var thermalWeight: Int = 0

    /**
     * 可见光分量 % [0,100]
     */
    var visibleWeight: Int = 0
}
