/*
 * Holds one video frame's bytes and its presentation time.
 */
package com.galsatro.drone.camera.bean

/**
 * 视频帧数据
 */
class FrameBuffer {

    /**
     * 数据
     */
    var buffer: ByteArray? = ByteArray(0)

    var frameSize = 0
        set(value) {
            field = value
            // Each frameSize assignment allocates a new zero-filled buffer of that length.
            buffer = ByteArray(value)
        }

    /**
     * 编码时间
     */
    var presentationTime = 0.0

}
