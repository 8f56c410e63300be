/*
 * Gives each track command a byte code. Each request has an even code and its response the next
 * odd code, except TrackRes, which stands alone. Lookups resolve bytes or ordinals back to an
 * entry.
 */
package com.galsatro.camera_track.protocol

enum class TrackCmdId constructor(val value: Byte) {
    /**
     * 拍照
     */
    Capture(0x00),
    CaptureRES(0x01),

    /**
     * 录制
     */
    TakeVideo(0x02),
    TakeVideoRES(0x03),

    /**
     * 可见光放大缩小
     */
    VisibleZoom(0x04),
    VisibleZoomRES(0x05),

    /**
     * 热成像放大缩小
     */
    ThermalZoom(0x06),
    ThermalZoomRES(0x07),

    /**
     * 视频模式
     */
    VideoMode(0x08),
    VideoModeRES(0x09),

    /**
     * TCP IP地址
     */
    IP(0x0A),
    IP_RES(0x0B),

    /**
     * 请求热成像当前放大倍数
     */
    ThermalZoomRate(0x0C),
    ThermalZoomRateRES(0x0D),

    /**
     * 请求可见光当前放大倍数
     */
    VisibleZoomRate(0x0E),
    VisibleZoomRateRES(0x0F),

    /**
     * SD卡状态
     */
    SDStatus(0x10),
    SDStatusRES(0x11),

    /**
     * 录制时长
     */
    RecordTime(0x12),
    RecordTimeRES(0x13),

    /**
     * 获取 视频显示模式
     */
    RequestVideoMode(0x14),
    RequestVideoModeRes(0x15),

    /**
     * 开始跟踪
     */
    StartTrack(0x16),
    StartTrackRes(0x17),

    /**
     * 停止跟踪
     */
    StopTrack(0x18),
    StopTrackRes(0x19),

    /**
     * 跟踪的数据
     */
    TrackRes(0x1a),

    /**
     * 0xFF is returned for unmatched lookups; 0x1a is the highest code in use.
     */
    UNKNOWN(0xFF.toByte());

    companion object {
        @JvmStatic
        val values = values()
        @JvmStatic
        fun find(ordinal: Int): TrackCmdId = (values.find { it.ordinal == ordinal } ?: UNKNOWN)
        @JvmStatic
        fun find(value: Byte): TrackCmdId = values.find { it.value == value } ?: UNKNOWN
    }
}
