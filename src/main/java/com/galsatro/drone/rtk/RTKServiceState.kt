package com.galsatro.drone.rtk

/**
 *RTK服务状态
 */
enum class RTKServiceState {
    //连接
    CONNECTED,
    //断开连接
    DISCONNECTED,
    //连接中
    CONNECTING,
    //断开连接中
    DISCONNECTING
}
