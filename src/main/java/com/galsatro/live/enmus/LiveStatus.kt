package com.galsatro.live.enmus

/**
 * Function:
 *   直播状态枚举
 */
enum class LiveStatus {
    /**
     * 开始直播
     */
    LIVING_START,
    /**
     * 停止直播
     */
    LIVING_STOP,
    /**
     * 地址无效
     */
    URL_INVALID,
    /**
     * 服务不可用
     */
    NETWORK_INVALID,
    /**
     * 未初始化
     */
    UNINITIALIZED
}
