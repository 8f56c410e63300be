package com.galsatro.drone.log.flightLog.bean

/**
 * 飞行总表数据实体
 */
class FlightOverview {
    /**
     * 开始时间 起飞时间
     */
    var startTime: Long = 0

    /**
     * 飞行时长
     */
    var duration: Long = 0

    /**
     * 起飞纬度
     */
    var homeLat = 0.0

    /**
     * 起飞经度
     */
    var homeLng = 0.0

    /**
     * 报文版本
     */
    var version = 1
}
