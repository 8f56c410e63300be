package com.galsatro.g48t

/**
 * Playback of a video on the camera's SD card; the frames come back on the playback channel.
 */
interface IG48TPlaybackController {
    fun start(filePath: String)

    fun stop(filePath: String)

    fun pause(filePath: String)

    fun seek(filePath: String, position: Long)

    fun release()

    fun onFrameData(frameData: ByteArray)
}
