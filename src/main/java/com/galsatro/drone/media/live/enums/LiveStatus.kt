package com.galsatro.drone.media.live.enums

/**
 * Main: 直播状态
 */
enum class LiveStatus {

    /**
     * 直播未开始
     * */
    CLOSE,

    /**
     * 直播已经开始
     * */
    STREAMING,

    /**
     * 直播屏蔽状态
     * */
    BLOCK,

    /**
     * 直播未知状态
     * */
    UNKNOWN
}
