/*
 * Decodes "video/avc" data synchronously onto a Surface through MediaCodec. create stores the
 * surface and frame size and at once builds and starts the decoder, so it must come before
 * sendDataToDecoder. Each sendDataToDecoder call then queues the given bytes and renders at most
 * one decoded frame on the caller's thread. destroy stops and releases the decoder but does not
 * release the Surface.
 */
package com.galsatro.drone.media.decode

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.Surface
import java.io.IOException
import java.nio.ByteBuffer

/**
 * 弃用
 */
@Deprecated("不推荐使用 目前只支持264")
class MediaCodecDecoder : ICodecManager {

    private var decoder: MediaCodec? = null
    /**
     * Timeouts are in microseconds, so each dequeue waits at most 60 ms on the caller's thread.
     */
    private val timeout: Int = 60000
    private var surface: Surface? = null

    companion object {
        private const val TAG = "MediaCodecDecoder"
    }

    private var frameWidth: Int = 0
    private var frameHeight = 0

    private var mediaType = "video/avc"
    private var decode = false


    /**
     * Uses System.nanoTime() in microseconds as the timestamp and renders at most one output
     * buffer per call, waiting up to 60000 µs for each step. pts is unused.
     */
    private fun decode(frameBuffer: ByteArray, sampleSize: Int, pts: Int) {
        try {
            val inputBuffers: Array<ByteBuffer> = decoder?.inputBuffers ?: return
            val info = MediaCodec.BufferInfo()
            var inputBufferIndex = decoder?.dequeueInputBuffer(this.timeout.toLong()) ?: return
            if (inputBufferIndex >= 0) {
                val inputBuffer = inputBuffers[inputBufferIndex]
                inputBuffer.clear()
                inputBuffer.rewind()
                inputBuffer.put(frameBuffer, 0, sampleSize)
                decoder?.queueInputBuffer(
                    inputBufferIndex,
                    0,
                    sampleSize,
                    System.nanoTime() / 1000,
                    0
                )
            }
            inputBufferIndex = decoder?.dequeueOutputBuffer(info, this.timeout.toLong()) ?: return
            if (inputBufferIndex < 0) {
                return
            }
            decoder?.releaseOutputBuffer(inputBufferIndex, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setFormat() {
        val format = MediaFormat.createVideoFormat(mediaType, frameWidth, frameHeight)
        // Sized as one YUV 4:2:0 frame: 1280x720 gives 1280*720*3/2 = 1382400 bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameWidth * frameHeight * 3 / 2)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        format.setInteger(
            MediaFormat.KEY_BITRATE_MODE,
            MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
        )
        format.setInteger(MediaFormat.KEY_ALLOW_FRAME_DROP, 1)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000)
        decoder = null
        try {
            // If creation throws, decoder stays null, and configure, start and every later decode
            // call then do nothing.
            decoder = MediaCodec.createDecoderByType(mediaType)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        decoder?.configure(format, surface, null, 0)
        decoder?.start()
    }

    override fun create(context: Context, surface: Surface, width: Int, height: Int) {
        this.surface = surface
        this.frameWidth = width
        this.frameHeight = height
        setFormat()
    }

    override fun sendDataToDecoder(data: ByteArray, dataSize: Int) {
        // Only the first dataSize bytes of data are queued, as a single frame with no buffering.
        decode(data, dataSize, 1)
    }

    override fun getWidth(): Int {
        return frameWidth
    }

    override fun getHeight(): Int {
        return frameHeight
    }

    override fun destroy() {
        decoder?.stop()
        decoder?.release()
        decoder = null
    }
}
