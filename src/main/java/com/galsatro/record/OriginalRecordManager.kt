/*
 * Writes each received frame's bytes unchanged to a file opened at start, flushing after every
 * write, then flushes and closes the file on stop.
 */
package com.galsatro.record

import java.io.FileOutputStream

class OriginalRecordManager : BaseRecordComponent() {

    private var fileOutputStream: FileOutputStream? = null;

    private var isRecording: Boolean = false

    override fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long) {
        // The whole array is written; size and timestamp are ignored.
        fileOutputStream?.write(videoFrame)
        fileOutputStream?.flush()
    }

    override fun start(path: String) {
        isRecording = true
        fileOutputStream = FileOutputStream(path);
    }

    override fun stop() {
        isRecording = false
        fileOutputStream?.flush()
        fileOutputStream?.close()
    }

    override fun isStreaming(): Boolean {
        return isRecording
    }
}
