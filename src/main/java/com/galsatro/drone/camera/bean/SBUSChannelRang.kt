/*
 * Channel value range with a midpoint fixed at construction.
 */
package com.galsatro.drone.camera.bean

/**
 * 通道范围控制
 */
class SBUSChannelRang(
    var minValue: Int = 1050,
    var maxValue: Int = 1950
) {

    var midValue: Int

    init {
        // Integer division, computed once; the defaults give 1500.
        midValue = (maxValue + minValue) / 2
    }

}
