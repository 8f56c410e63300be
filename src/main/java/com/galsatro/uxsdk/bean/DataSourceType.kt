/*
 * Flight data sources: the live aircraft, a recorded log file, or simulation.
 */
package com.galsatro.uxsdk.bean

enum class DataSourceType {
    /**数据源：无人机*/
    FLIGHT_CONTROLLER,

    /**数据源:日志文件*/
    LOG_FILE,

    /**数据源:模拟*/
    SIMULATION
}
