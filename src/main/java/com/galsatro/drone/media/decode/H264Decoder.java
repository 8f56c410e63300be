/*
 * Creates an H.264 decoder for 1280x720 video that renders straight to the given Surface, then
 * feeds it encoded frames on one background executor thread. Call start before decode, because
 * setFormat inside start creates and starts the codec that every decode task uses. Each decode
 * task queues one input buffer and renders at most one output buffer. The first frame rendered
 * sets audioPlayFlag and stamps videoShowtime. stop waits for the audio thread, clears the flag
 * and queues the codec release on the same executor, so the release runs after any decode tasks
 * already submitted.
 */
package com.galsatro.drone.media.decode;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class H264Decoder {

    private static final String TAG = "H264DecoderThread";

    private Surface surface;
    /**
     * Cleared by stop and set by the first rendered frame; while it is false, a rendered frame
     * also records videoShowtime.
     */
    private boolean audioPlayFlag = false;
    private int BUFFER_LENGTH = 3686400;
    /**
     * MediaCodec dequeue timeouts are in microseconds, so each wait for an input or output buffer
     * lasts at most 60000 µs, which is 60 ms.
     */
    private int timeout = 60000;
    /**
     * One worker thread runs tasks in submission order, so decode tasks and the final release
     * never touch the codec at the same time.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    /**
     * Wall-clock milliseconds when the first frame was rendered after start or after stop reset
     * audioPlayFlag.
     */
    long videoShowtime = 0;
    private boolean done = false;

    private int frameWidth;
    private int frameHeight;
    private AudioThread audioThread;
    private MediaCodec decoder;
    private MediaCodec.BufferInfo info;

    private H264Decoder(Surface surface) {
        this.surface = surface;
    }

    /**
     * 开启解码线程
     * @param playAudio 是否开启了音频线程
     * @param playVideo 是否开启了显示线程
     */
    public void start(boolean playAudio, boolean playVideo) {
        // Creates, configures and starts the codec synchronously, so the decoder exists before
        // start returns and before the audio thread is started.
        this.setFormat();

        if (playAudio) {
            this.audioThread = new AudioThread();
            this.audioThread.start();
        }
    }

    /**
     * Reflects only the audio thread, so it returns false whenever start was called with playAudio
     * false.
     */
    public boolean isAlive() {
        return this.audioThread != null && this.audioThread.isAlive();
    }

    public void stop() {
        if (this.audioThread != null) {
            // Blocks the caller until the audio thread has finished.
            this.audioThread.requestExitAndWait();
        }

        this.audioPlayFlag = false;
        // A local copy is captured so the queued task releases the codec that exists at the moment
        // stop is called.
        final MediaCodec codec = this.decoder;
        if (codec != null) {
            // Queued behind pending decode tasks, so the frames already submitted are handled
            // before release.
            this.threadPool.execute(new Runnable() {
                public void run() {
                    codec.release();
                }
            });
        }
    }
    /**
     * Each call runs on a single worker thread that queues one buffer and takes at most one output.
     * Calls run in order, and audioLength must fit the codec's input buffer.
     */
    public void decode(final byte[] audio, final int audioLength, final int mediaPts) {
        threadPool.execute(new Runnable() {
            public void run() {
                ByteBuffer[] inputBuffers = decoder.getInputBuffers();
                // A fresh BufferInfo for each task, and only the executor thread writes this
                // field.
                info = new MediaCodec.BufferInfo();
                // A negative index means no input buffer freed up within the timeout; the frame is
                // then dropped and never retried.
                int index = decoder.dequeueInputBuffer(timeout);
                if (index >= 0) {
                    ByteBuffer byteBuffer = inputBuffers[index];
                    // clear sets the position to 0 and the limit to the capacity, so put writes
                    // from the start of the buffer.
                    byteBuffer.clear();
                    byteBuffer.rewind();
                    // If audioLength exceeds the buffer's capacity, put throws
                    // BufferOverflowException and the task stops before queueing.
                    byteBuffer.put(audio, 0, audioLength);
                    // mediaPts becomes the frame's presentation time, which MediaCodec treats as
                    // microseconds; flags 0 marks an ordinary frame.
                    decoder.queueInputBuffer(index, 0, audioLength, mediaPts, 0);
                }

                // Negative results such as try-again or format-changed are ignored. With at most
                // one output per call, rendered frames can trail the input by several frames.
                int outindex = decoder.dequeueOutputBuffer(info, timeout);
                if (outindex >= 0) {
                    // Passing true sends the decoded frame to the configured Surface rather than
                    // returning its bytes.
                    decoder.releaseOutputBuffer(outindex, true);
                    if (!audioPlayFlag) {
                        audioPlayFlag = true;
                        videoShowtime = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    private void setFormat() {

        // The frame rate, bitrate mode and bitrate are hints for the decoder; the width and height
        // give its initial size.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        mediaFormat.setInteger(MediaFormat.KEY_ALLOW_FRAME_DROP, 1);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
        decoder = null;
        try {
            decoder = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The Surface makes the output render directly to it; null crypto and flags 0 configure a
        // plain decoder.
        decoder.configure(mediaFormat, surface, null, 0);
        decoder.start();
    }

    private class AudioThread extends Thread {

        private AudioTrack audioTrack;
        private boolean done = false;

        public void requestExitAndWait() {
            this.done = true;

            try {
                this.join();
            } catch (InterruptedException e) {
            }

        }

        public void run() {
        }
    }

    private class VideoThread extends Thread {

        private MediaCodec.BufferInfo info;
        long startTime = 0;
        private boolean done = false;

        VideoThread() {
        }

        public boolean dequeueAndRenderOutputBuffer(int time) {
            int index = decoder.dequeueOutputBuffer(info, time);
            switch (index) {
                case -3:
                case -2:
                case -1:
                    return false;
                default:
                    decoder.releaseOutputBuffer(index, true);
                    if (!audioPlayFlag) {
                        audioPlayFlag = true;
                        videoShowtime = System.currentTimeMillis();
                    }
                    return true;
            }
        }

        public void requestExitAndWait() {
            this.done = true;
        }

        public void run() {
        }
    }
}
