/*
 * Checks that camera video from a local RtspCamera reaches the app's preview listener. The first
 * test stores the source's URL in settings() before the screen starts, builds the video surface,
 * counts frames through the SDK camera's preview listener and then checks the order of RTSP
 * requests the source recorded. The second test drives TrackFPVPreview directly, with the
 * listener, URL and start all set before the surface, then stops and restarts it and expects a
 * null error from each start.
 */
package com.galsatro.flight

import android.graphics.SurfaceTexture
import android.view.Surface
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraStreamSourceListener
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.g48t.TrackFPVPreview
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** J6: the flight screen's video view plays the camera's RTSP stream (a custom camera, its URL from the settings). */
class FpvVideoTest : FlightScreen(CameraType.CUSTOM) {
    private val source = RtspCamera()

    override fun settings() = MMKVClient.encode("CUSTOM_RTSP_URL", source.url)

    @After
    fun closeSource() = source.close()

    /** A listener that calls [frame] for each of the source's frames. */
    private fun frames(frame: () -> Unit) = object : CameraStreamSourceListener {
        // Counts only units whose first byte is 0x65, the byte RtspCamera puts first on every unit
        // it sends, so other stream data is not counted as a frame.
        override fun onStream(frameData: ByteArray, size: Int) { if (frameData[0] == 0x65.toByte()) frame() }
        override fun onYUVFrame(frameData: ByteArray, width: Int, height: Int) {}
    }

    @Test
    fun videoViewPlaysTheStream() {
        createVideoSurface()
        var frames = 0
        HEQSDKManager.instance.getCamera()!!.preview!!.setCameraStreamSourceListener(frames { frames++ })
        await("frames played") { frames >= 5 }
        // requests is a synchronized list that the server thread appends to; toList takes a fixed
        // copy for the comparison.
        assertEquals(listOf("DESCRIBE", "SETUP", "PLAY"), source.requests.toList())
    }

    @Test
    fun fpvPlayerWithTheListenerSetFirst() { // the K1 FPV camera's player, started before its surface came
        val preview = TrackFPVPreview()
        var frames = 0
        val answers = mutableListOf<HEQError?>()
        val answer = object : CompletionCallback<HEQError> { override fun onError(error: HEQError?) { answers.add(error) } }
        preview.setCameraStreamSourceListener(frames { frames++ })
        preview.setUrl(source.url)
        preview.startPreview(answer)
        preview.setSurface(Surface(SurfaceTexture(0)))
        await("frames played") { frames >= 3 }
        preview.stopPreview(answer)
        // Reset so that the next wait counts only frames played after the restart.
        frames = 0
        preview.startPreview(answer)
        await("frames after a restart") { frames >= 3 }
        // Two starts, two answers, and both must be null for success.
        assertEquals(listOf<HEQError?>(null, null), answers)
        preview.destroy()
    }
}
