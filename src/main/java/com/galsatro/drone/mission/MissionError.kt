/*
 * Defines the mission error carried through the HEQError interface, with a mutable message and
 * numeric code, and keeps the known codes in its companion.
 */
package com.galsatro.drone.mission

import com.galsatro.drone.error.HEQError

/**
 * Main: 任务错误
 */
class MissionError(
    override var message: String,
    override var code: Int
) :
    HEQError {

    /**
     * The timeout code is the positive 999. Route file, distance, geofence, running-mission, home
     * altitude and KML problems use -1 down to -8.
     */
    companion object {
        /**
         * 操作超时
         */
        const val OperationTimeout = 999

        /**
         * 航线文件校验失败
         */
        const val FileNotMatch = -1

        /**
         * 航线文件不存在
         */
        const val FileNotFound = -2

        /**
         * 给定路径为文件夹路径
         */
        const val FileIsDir = -3

        /**
         * 航点之间距离过远
         */
        const val DistanceTooFar = -4

        /**
         * 超出地理围栏范围
         */
        const val ExceedGeofence = -5

        /**
         * 航线正在执行
         */
        const val MissionIsRunning = -6

        /**
         * 返航点高度未知
         */
        const val UnknownHomeALT = -7

        /**
         * 不支持 KML 格式
         */
        const val KMLUnsupported = -8
    }
}
