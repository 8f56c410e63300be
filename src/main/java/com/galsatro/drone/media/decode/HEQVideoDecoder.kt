/*
 * Decodes an H.264 or H.265 byte stream onto a Surface through a MediaCodec that is chosen from
 * the first chunk detectCodec recognizes. sendDataToDecoder regroups incoming chunks into frames
 * with processByte and appendToCurrent and queues them in cacheFrame. Once ten frames are
 * buffered, it starts a 33 ms RxJava timer that decodes one frame per tick on the io scheduler.
 * create must come first, since setFormat reads the Surface and size it stores. stopStartCodec
 * halts the timer, empties the queue and resets the detected codec, so the next recognized chunk
 * rebuilds the decoder; destroy does the same and also releases the decoder and the Surface.
 */
package com.galsatro.drone.media.decode

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.view.Surface
import com.galsatro.drone.camera.enums.VideoMimeType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.TimeUnit

class HEQVideoDecoder : ICodecManager {

    private var decoder: MediaCodec? = null
    /**
     * Passed to dequeueInputBuffer and dequeueOutputBuffer, which take microseconds, so each wait
     * lasts at most 30 ms.
     */
    private val timeout: Int = 30000
    private var surface: Surface? = null
    private var mWidth = 1280
    private var mHeight = 720
    /**
     * Stays UNKNOWN until detectCodec recognizes a chunk; while it is UNKNOWN, every incoming
     * chunk is inspected again.
     */
    private var codec: VideoMimeType = VideoMimeType.UNKNOWN
    private var startTime: Long = 0

    /**
     * Frames waiting to be decoded, filled on the caller's thread and drained by the timer on an
     * io thread, so every access locks on the list.
     */
    private val cacheFrame: MutableList<ByteArray> = mutableListOf()
    /**
     * Non-null while the drain timer runs; sendDataToDecoder starts a timer only when this is
     * null.
     */
    private var disposeStartCodec: Disposable? = null
    /**
     * Accumulates chunks of 64000 bytes or more until a smaller chunk closes the frame, and grows
     * when a single chunk exceeds its capacity; position counts its valid bytes.
     */
    private var currentByteArray: ByteArray = ByteArray(1024 * 512)
    private var position = 0

    companion object {
        private const val TAG = "MediaCodecDecoder"
    }


    /**
     * Queues one frame with a timestamp relative to the first frame since setFormat, then renders
     * at most one ready output buffer to the Surface; output not ready within 30 ms is left for a
     * later call. Exceptions are printed and swallowed, so a failing frame is skipped.
     */
    private fun decode(frameBuffer: ByteArray, sampleSize: Int, pts: Int) {
        try {
            val inputBuffers: Array<ByteBuffer> = decoder?.inputBuffers ?: return
            val info = MediaCodec.BufferInfo()
            var inputBufferIndex = decoder?.dequeueInputBuffer(this.timeout.toLong()) ?: return
            // If no input buffer frees up within the timeout, the frame is dropped, but an output
            // buffer is still polled.
            if (inputBufferIndex >= 0) {
                val inputBuffer = inputBuffers[inputBufferIndex]
                inputBuffer.clear()
                inputBuffer.rewind()
                inputBuffer.put(frameBuffer, 0, sampleSize)
                // Example: if the base is taken at 5,000,000 µs, that frame is queued with
                // timestamp about 0, and a frame queued 33,000 µs later gets about 33000.
                if (presentationTimeUs == 0L) {
                    presentationTimeUs = System.nanoTime() / 1000
                }
                decoder?.queueInputBuffer(
                    inputBufferIndex,
                    0,
                    sampleSize,
                    System.nanoTime() / 1000 - presentationTimeUs,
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

    /**
     * Returns the first non-encoder codec, in MediaCodecList order, whose supported types match
     * the MIME type ignoring case, or null if none does.
     */
    private fun selectCodec(mimeType: String): MediaCodecInfo? {
        val numCodecs = MediaCodecList.getCodecCount()
        for (i in 0..<numCodecs) {
            val codecInfo = MediaCodecList.getCodecInfoAt(i)
            if (codecInfo.isEncoder) {
                continue
            }
            val types = codecInfo.supportedTypes
            for (j in types.indices) {
                if (types[j].equals(mimeType, ignoreCase = true)) {
                    return codecInfo
                }
            }
        }
        return null
    }

    /**
     * True when the lower-cased hardware or board name contains the substring checked; setFormat
     * then adds the vendor.rk-ext keys.
     */
    private fun isRKPlatform(): Boolean {
        val hardware = Build.HARDWARE.lowercase(Locale.getDefault())
        if (hardware.contains("rk")) {
            return true
        }
        val board = Build.BOARD.lowercase(Locale.getDefault())
        if (board.contains("rockchip")) {
            return true
        }
        return false
    }

    /**
     * 开始准备解码
     */
    fun start() {
        // Stops the drain timer and empties the queue but keeps the decoder and the detected
        // codec, so draining resumes once ten new frames are cached.
        disposeStartCodec?.dispose()
        disposeStartCodec = null

        synchronized(cacheFrame) { cacheFrame.clear() }
    }

    /**
     * 识别编码格式
     */
    private fun detectCodec(frame: ByteArray?): VideoMimeType {
        // Needs at least five bytes in all and at least five bytes from the start code's end
        // onward; otherwise the result is UNKNOWN.
        if (frame == null || frame.size < 5) return VideoMimeType.UNKNOWN
        val startCodeOffset = findStartCode(frame)
        if (startCodeOffset == -1 || startCodeOffset + 4 >= frame.size) return VideoMimeType.UNKNOWN
        // Example: 0x40 0x01 is a valid H.265 header with (0x40 shr 1) & 0x3F = 32, read as H.265.
        // 0x67 has its low bit set, so it is no H.265 header, and 0x67 & 0x1F = 7 is read as H.264.
        val nalUnitType = frame[startCodeOffset].toInt() and 0xFF
        // 判断是否是 H.265 数据 (NAL 单元起始码 + 头信息)
        if (startCodeOffset + 1 < frame.size) {
            val h265NalHeader = frame[startCodeOffset + 1].toInt() and 0xFF
            val h265NalType = (nalUnitType shr 1) and 0x3F
            // The H.265 two-byte NAL header has the forbidden bit and the top layer-id bit zero in
            // the first byte (mask 0x81), and zero remaining layer-id bits with a nonzero
            // temporal-id field in the second; only slice and parameter-set types then count as
            // H.265.
            if ((nalUnitType and 0x81) == 0 && (h265NalHeader shr 3) == 0 && (h265NalHeader and 0x07) != 0) {
                when (h265NalType) {
                    0, 1, in 16..21 -> return VideoMimeType.H265 // slices
                    32, 33, 34 -> return VideoMimeType.H265 // VPS, SPS, PPS
                }
            }
        }
        // 判断是否是 H.264 数据 (NAL Unit Type 为 1-23)
        val h264NalType = nalUnitType and 0x1F
        // Data failing the H.265 test falls back to H.264 when the low five bits give a type from
        // 1 to 23.
        if (h264NalType in 1..23) return VideoMimeType.H264
        return VideoMimeType.UNKNOWN
    }

    /**
     * 查找 NAL 单元的起始码
     */
    private fun findStartCode(data: ByteArray): Int {
        // Returns the index just past the first 00 00 00 01 or 00 00 01, or -1. A start code
        // beginning in the last four bytes is not found, because the scan stops before them.
        for (i in 0 until data.size - 4) {
            if (data[i].toInt() == 0x00 && data[i + 1].toInt() == 0x00 && data[i + 2].toInt() == 0x00 && data[i + 3].toInt() == 0x01) {
                return i + 4 // 返回起始码的下一个字节
            }
            if (data[i].toInt() == 0x00 && data[i + 1].toInt() == 0x00 && data[i + 2].toInt() == 0x01) {
                return i + 3 // 返回起始码的下一个字节
            }
        }
        return -1
    }


    /**
     * 设置解码格式
     */
    fun setFormat(mimeType: VideoMimeType) {
        val format: MediaFormat

        // Any type other than H264, including UNKNOWN, is configured as HEVC; width and height
        // come from create, or are 1280x720 if create was never called.
        val createMimeType = if (mimeType == VideoMimeType.H264) {
            MediaFormat.MIMETYPE_VIDEO_AVC
        } else {
            MediaFormat.MIMETYPE_VIDEO_HEVC
        }
        format = MediaFormat.createVideoFormat(createMimeType, mWidth, mHeight)
        // 设置帧率
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        // 设置最大输入缓冲区大小（可选）
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0)
        // 设置码率
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2000_000)
        format.setInteger(MediaFormat.KEY_PUSH_BLANK_BUFFERS_ON_STOP, 1)
        // 使用 YUV420 格式
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
        )


        // These vendor keys are set only when isRKPlatform matches; other decoders get the
        // standard keys alone.
        if (isRKPlatform()) {
            format.setInteger("vendor.rk-ext-low-latency-mode", 1)
            format.setInteger("vendor.rk-ext-zero-copy", 1)
            format.setInteger("vendor.rk-ext-enc-skip-frame", 1)
            format.setInteger("vendor.rk-ext-hw-accel", 1)
        }


        // When no decoder supports the type, this returns and leaves any existing decoder in
        // place; sendDataToDecoder has already stored the codec, so detection is not retried.
        val codecInfo: MediaCodecInfo = selectCodec(createMimeType) ?: return
        // Releases the previous decoder first, as happens when stopStartCodec reset the codec and
        // a new stream is detected.
        if (decoder != null) {
            decoder?.release()
            decoder = null
        }
        startTime = 0
        decoder = try {
            MediaCodec.createByCodecName(codecInfo.name)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        // Configuring with the Surface lets releaseOutputBuffer(index, true) in decode render
        // frames straight to it; if creation failed, decoder is null, so these calls and later
        // decodes do nothing.
        decoder?.configure(format, surface, null, 0)
        decoder?.start()
        // Resets the timestamp base so the first frame given to the new decoder starts near 0.
        presentationTimeUs = 0L
    }

    private var presentationTimeUs = 0L

    override fun create(context: Context, surface: Surface, width: Int, height: Int) {
        this.surface = surface
        this.mWidth = width
        this.mHeight = height
    }

    /**
     * Regroups chunks into frames using a 64000-byte threshold. A small chunk starting with 00 00
     * 00 01 first flushes any accumulated bytes as their own frame, then becomes a frame itself. A
     * small chunk without it is joined to the accumulated bytes as one frame. Larger chunks are
     * only accumulated. Example: a 70000-byte chunk is held, then a 2000-byte continuation yields
     * one 72000-byte frame.
     */
    private fun processByte(newData: ByteArray): MutableList<ByteArray> {
        val list = LinkedList<ByteArray>()

        val size = newData.size

        // 检查是否是以 NAL 单元起始码 (0x00000001) 开始
        if (size >= 4 && newData[0].toInt() == 0x00 && newData[1].toInt() == 0x00 && newData[2].toInt() == 0x00 && newData[3].toInt() == 0x01) {
            if (size < 1000 * 64) {
                if (position != 0) {
                    val buffer = ByteArray(position)
                    System.arraycopy(currentByteArray, 0, buffer, 0, position)
                    list.add(buffer)
                    position = 0
                }
                list.add(newData)
            } else {
                appendToCurrent(newData, size, list)
            }
            return list
        }

        if (size < 1000 * 64) {
            val buffer = ByteArray(position + size)
            System.arraycopy(currentByteArray, 0, buffer, 0, position)
            System.arraycopy(newData, 0, buffer, position, size)
            list.add(buffer)
            position = 0
        } else {
            appendToCurrent(newData, size, list)
        }

        return list
    }

    /**
     * If the chunk would overflow the buffer, the held bytes are emitted as a frame first, and the
     * buffer is replaced by one of the chunk's size when the chunk alone is larger. Example: with
     * 500000 bytes held and a 70000-byte chunk, 570000 exceeds 524288, so the 500000 bytes are
     * emitted and the chunk is copied to offset 0.
     */
    private fun appendToCurrent(newData: ByteArray, size: Int, list: MutableList<ByteArray>) {
        if (position + size > currentByteArray.size) {
            if (position != 0) {
                list.add(currentByteArray.copyOf(position))
                position = 0
            }
            if (size > currentByteArray.size) {
                currentByteArray = ByteArray(size)
            }
        }
        System.arraycopy(newData, 0, currentByteArray, position, size)
        position += size
    }

    /**
     * Uses the whole array; dataSize is not read.
     */
    override fun sendDataToDecoder(data: ByteArray, dataSize: Int) {

        // Detection looks only at the current chunk; an unrecognized chunk is still queued, though
        // until a decoder exists, decode returns without using it.
        if (this.codec == VideoMimeType.UNKNOWN) {
            val codec = detectCodec(data)
            this.codec = codec
            if (codec != VideoMimeType.UNKNOWN) {
                setFormat(codec)
            }
        }
        val list = processByte(data)
        val cachedCount = synchronized(cacheFrame) {
            cacheFrame.addAll(list)
            cacheFrame.size
        }
        // No timer starts until at least ten frames are cached; once it runs, calls that leave
        // fewer than ten frames return here while the timer keeps draining.
        if (cachedCount < 10) {
            return
        }

        if (disposeStartCodec == null) {
            // 1000 / 30L is 33, so one frame is decoded every 33 ms on an io thread, about 30 per
            // second, however fast frames arrive.
            disposeStartCodec = Observable.interval(
                1000 / 30.toLong(),
                TimeUnit.MILLISECONDS
            )
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {

                    // An empty queue just skips the tick.
                    val removeFirst = synchronized(cacheFrame) { cacheFrame.removeFirstOrNull() }
                    if (removeFirst != null) {
                        decode(removeFirst, removeFirst.size, 0)
                    }
                }
        }
    }

    override fun getWidth(): Int {
        return mWidth
    }

    override fun getHeight(): Int {
        return mHeight
    }

    /**
     * Also releases the Surface passed to create, so the caller cannot draw to it afterwards.
     */
    override fun destroy() {
        stopStartCodec()

        decoder?.stop()
        decoder?.release()
        decoder = null
        surface?.release()
        surface = null
        System.gc()
    }

    /**
     * 停止解码回调数据
     */
    fun stopStartCodec() {
        disposeStartCodec?.dispose()
        disposeStartCodec = null
        // Resetting codec makes the next recognized chunk call setFormat again, which releases and
        // recreates the decoder.
        codec = VideoMimeType.UNKNOWN

        synchronized(cacheFrame) { cacheFrame.clear() }
    }
}
