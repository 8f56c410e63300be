/*
 * Mutable record of one methane reading: the value, an error code and the leak position, all zero
 * by default.
 */
package com.galsatro.drone.payload.ch4

class CH4MethaneStatus {
    /**
     * 当前的甲烷值
     */
    var methane = 0

    /**
     * 数据错误码
     */
    var errorCode = 0

    /**
     * 泄漏位置纬度
     */
    var leakLat = 0.0

    /**
     * 泄漏位置经度
     */
    var leakLon = 0.0
}
