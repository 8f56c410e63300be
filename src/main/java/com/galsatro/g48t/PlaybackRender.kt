/*
 * Decodes a packet stream with MediaCodec onto a Surface. create() stores the surface and size,
 * and start() lets packets through. Each sendDataToDecoder() call queues one packet, then renders
 * every frame already decoded. The codec is built lazily from the packet stream. stopStartCodec()
 * tears the codec down and blocks packets, so start() must be called again afterwards.
 */
package com.galsatro.g48t

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import android.view.Surface

/**
 * Hardware decoder of the playback stream (Annex-B H.264 or H.265) onto a Surface. The codec is made
 * on the first parameter-set NAL unit, whose type tells the two formats apart.
 */
class PlaybackRender {
    private var surface: Surface? = null
    private var width = 1280
    private var height = 720
    private var started = false
    private var codec: MediaCodec? = null
    private val info = MediaCodec.BufferInfo()

    fun create(context: Context, surface: Surface, width: Int = 1280, height: Int = 720) {
        this.surface = surface
        this.width = width
        this.height = height
    }

    fun start() {
        started = true
    }

    @Synchronized
    fun sendDataToDecoder(data: ByteArray, length: Int) {
        // Packets are dropped before start() and after stopStartCodec(). Packets of four bytes or
        // less are dropped too, since createCodec reads data[4].
        if (!started || length <= 4) return
        // Until a parameter-set packet arrives, createCodec returns null and each packet is
        // dropped.
        val decoder = codec ?: createCodec(data) ?: return
        try {
            // Waits up to 10 ms (the argument is in microseconds) for an input buffer; if none
            // frees up, this packet is lost.
            val input = decoder.dequeueInputBuffer(10_000)
            if (input >= 0) {
                decoder.getInputBuffer(input)?.apply { clear(); put(data, 0, length) }
                // The presentation time is the moment of queueing, in microseconds from
                // System.nanoTime.
                decoder.queueInputBuffer(input, 0, length, System.nanoTime() / 1000, 0)
            }
            // A timeout of 0 polls. The loop renders each ready frame and stops at the first
            // negative code, such as no output yet or a format change.
            var output = decoder.dequeueOutputBuffer(info, 0)
            while (output >= 0) {
                decoder.releaseOutputBuffer(output, true)
                output = decoder.dequeueOutputBuffer(info, 0)
            }
        } catch (e: Exception) {
            // Only this packet is lost; the codec is kept for the next call.
            Log.e("PlaybackRender", "decode: ${e.message}")
        }
    }

    private fun createCodec(data: ByteArray): MediaCodec? {
        // The NAL header follows a 00 00 01 or 00 00 00 01 start code.
        val header = if (data[2].toInt() == 1) data[3].toInt() else data[4].toInt()
        // Example: 00 00 00 01 67 gives header 0x67, and 0x67 and 0x1F is 7, so H.264. Header 0x40
        // gives (0x40 shr 1) and 0x3F = 32, so H.265.
        val mime = when {
            (header shr 1) and 0x3F == 32 -> MediaFormat.MIMETYPE_VIDEO_HEVC
            header and 0x1F == 7 -> MediaFormat.MIMETYPE_VIDEO_AVC
            else -> return null
        }
        return try {
            MediaCodec.createDecoderByType(mime).apply {
                configure(MediaFormat.createVideoFormat(mime, width, height), surface, null, 0)
                start()
                // Assigned only after configure and start succeed, so on an exception codec stays
                // null and a later parameter-set packet tries again.
                codec = this
            }
        } catch (e: Exception) {
            Log.e("PlaybackRender", "create $mime: ${e.message}")
            null
        }
    }

    @Synchronized
    fun stopStartCodec() {
        // Synchronized with sendDataToDecoder, so the codec is never released during a decode.
        // Clearing started makes later packets return early.
        started = false
        // Errors from stop or release are swallowed so that codec is still cleared.
        codec?.runCatching { stop(); release() }
        codec = null
    }

    fun destroy() {
        stopStartCodec()
        surface = null
    }
}
