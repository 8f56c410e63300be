/*
 * Tests the camera controller's command framing by overriding its link, so isConnected reports
 * true and each command string it writes is queued. decode acts as the camera: it checks a frame's
 * trailing two-character checksum and its length digit, then splits off a three-character tag and
 * the payload. reply builds a camera answer the same way for receiveData. Each test first calls
 * MainThreadDispatcher.setCallInMainThread(false) before any command is sent.
 */
package com.galbedex.rcsdk.camera

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.VideoConfig
import com.galbedex.rcsdk.common.payload.VideoEffectConfig
import com.galbedex.rcsdk.core.ByteConverter
import com.galbedex.rcsdk.core.MainThreadDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class CameraControllerTest {
    private val written = LinkedBlockingQueue<String>()
    private val camera = object : CameraController() {
        override fun isConnected() = true
        override fun writeData(cmd: String) {
            written.add(cmd)
        }
    }

    /**
     * The sum of all character codes is cut to a byte before it is turned into hex, so overflow
     * wraps and does not fail.
     */
    private fun checksum(text: String) = ByteConverter.toHexByte(text.sumOf { it.code }.toByte())

    /** The camera's side: checks a written frame and returns its tag and payload. */
    private fun decode(frame: String): Pair<String, String> {
        // Trimming drops any line ending; the last two characters are the checksum, and the rest
        // is what the checksum covers.
        val body = frame.trim().dropLast(2)
        assertEquals(checksum(body), frame.trim().takeLast(2))
        // Body layout: five prefix characters, a hex length digit at index 5, a mode character,
        // then a three-character tag at 7..9. Everything from index 10 on is payload, so a "00"
        // payload gives a 12-character body with the digit 2.
        assertEquals(body.length - 10, body[5].digitToInt(16))
        return body.substring(7, 10) to body.substring(10)
    }

    /**
     * Uses the layout that decode checks: only the last character of the hex payload length is
     * kept, so the length fills one position.
     */
    private fun reply(mode: Char, tag: String, payload: String) =
        "#TPUD${ByteConverter.toHex(payload.length).last()}$mode$tag$payload".let { it + checksum(it) }

    @Test
    fun videoConfigFrameDecodesBackToTheSameSettings() {
        MainThreadDispatcher.setCallInMainThread(false)
        val config = VideoConfig(true, false, 25, 15, 2000)
        camera.setVideoConfig(config, null)
        val (tag, payload) = decode(written.poll(5, TimeUnit.SECONDS)!!)
        assertEquals("VOM", tag)
        // Acknowledges the write with mode 'w' and a "00" payload.
        camera.receiveData(reply('w', tag, "00"))

        val read = LinkedBlockingQueue<VideoConfig>()
        camera.getVideoConfig(object : CompletionCallbackWith<VideoConfig> {
            override fun onSuccess(value: VideoConfig?) {
                read.add(value!!)
            }
            override fun onFailure(e: SkyException?) {}
        })
        assertEquals("VOM" to "00", decode(written.poll(5, TimeUnit.SECONDS)!!))
        // The read answer carries the first 10 characters of the payload that setVideoConfig
        // wrote, so the settings read back must decode to the config that was written.
        camera.receiveData(reply('r', tag, payload.take(10)))
        assertEquals(config, read.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun videoEffectConfigWithAnIdAboveNineKeepsOneDigitPerField() {
        MainThreadDispatcher.setCallInMainThread(false)
        camera.setVideoEffectConfig(VideoEffectConfig(10, 12, 255, 128, 64, 64, 32), null)
        // Each field becomes hex without padding to a fixed width: 10 gives A, 12 gives C, 255
        // gives FF, 128 gives 80, 64 gives 40 twice and 32 gives 20.
        assertEquals("IQE" to "ACFF80404020", decode(written.poll(5, TimeUnit.SECONDS)!!))
    }

    @Test
    fun aCommandGoesOutWhileAnotherAwaitsItsReply() {
        MainThreadDispatcher.setCallInMainThread(false)
        camera.getVideoConfig(object : CompletionCallbackWith<VideoConfig> {
            override fun onSuccess(value: VideoConfig?) {}
            override fun onFailure(e: SkyException?) {}
        })
        assertEquals("VOM" to "00", decode(written.poll(5, TimeUnit.SECONDS)!!))
        camera.getVideoEffectConfig(object : CompletionCallbackWith<VideoEffectConfig> {
            override fun onSuccess(value: VideoEffectConfig?) {}
            override fun onFailure(e: SkyException?) {}
        })
        // The first request gets no reply; a 2-second poll returning null fails the equality check
        // and does not throw.
        assertEquals("IQE" to "00", written.poll(2, TimeUnit.SECONDS)?.let { decode(it) })
    }
}
