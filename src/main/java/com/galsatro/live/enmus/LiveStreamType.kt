/*
 * Lists the three streaming modes: RTMP push, RTSP server, RTSP push.
 */
package com.galsatro.live.enmus

/**
 * Function:
 *   直播类型枚举
 */
enum class LiveStreamType {
    RTMP,
    RTSP_SERVER,
    RTSP_PUSHER
}
