/*
 * Sets up an H.264 encoder at 1280x720, 2 Mbit/s and 30 fps, writes received frame bytes to the
 * muxer track when a muxer is present, and releases the muxer and encoder on stop.
 */
package com.galsatro.record

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

class MP4RecordManager : BaseRecordComponent() {

    private var muxer: MediaMuxer? = null

    /**
     * Track index given to writeSampleData; nothing shown here assigns it, so it stays 0.
     */
    private var encodeVideoTrackIndex = 0

    private var isRecording: Boolean = false

    private var encoder: MediaCodec? = null

    override fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long) {
        // The buffer holds exactly size bytes, so a videoFrame longer than size makes put throw
        // BufferOverflowException.
        val buffer = ByteBuffer.allocate(size)
        buffer.put(videoFrame)
        val info = MediaCodec.BufferInfo()
        muxer?.writeSampleData(encodeVideoTrackIndex, buffer, info)
    }

    override fun start(path: String) {
        isRecording = true
        var mediaFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720)
        // COLOR_FormatSurface tells the codec that input arrives through an input Surface rather
        // than through byte buffers.
        mediaFormat.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )
        val bitRate = 2000000;
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        // The interval is in seconds, so at 30 fps a key frame is requested about every 30 frames.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        var mediaCodec = MediaCodec.createEncoderByType("video/avc")
        mediaCodec.configure(
            mediaFormat,
            null,
            null,
            MediaCodec.CONFIGURE_FLAG_ENCODE
        )
        // Any encoder from an earlier start is released before it is replaced, so repeated starts
        // leave only one codec held.
        encoder?.release()
        encoder = mediaCodec
    }

    override fun stop() {
        isRecording = false
        muxer?.stop()
        muxer?.release()
        encoder?.release()
        encoder = null
    }

    override fun isStreaming(): Boolean {
        return isRecording
    }
}
