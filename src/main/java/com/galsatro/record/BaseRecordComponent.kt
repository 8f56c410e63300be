/*
 * Defines a recording sink that is started with a path, is fed encoded frames, and can be stopped
 * and queried.
 */
package com.galsatro.record

abstract class BaseRecordComponent {

    abstract fun start(path: String)

    abstract fun stop()

    abstract fun isStreaming(): Boolean

    protected val TAG = this::class.simpleName

    abstract fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long)

}
