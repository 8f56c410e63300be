/*
 * Drives the flight screen's live and record-stream switches against a local RtspCamera and checks
 * the results from outside the app. settings() stores the camera URL, the live type and the live
 * server's port, user and password before the screen starts. The live test opens the server with
 * one tap, connects one RtspSource player without credentials and one with them, and expects only
 * the second to get the camera's frames; a second tap must close the port. The record tests check
 * that a non-empty file appears under the RecordStream directory, and that an MP4 setting is
 * answered as not started.
 */
package com.galsatro.flight

import android.view.View
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import org.junit.After
import com.galsatro.live.LiveStreamManager
import com.galsatro.record.RecordStreamManager
import com.galsatro.record.enums.RecordStreamType
import com.galsatro.record.settings.IRecordSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import standin.video.RtspSource
import java.net.ServerSocket
import java.net.Socket

/** J10: the live switch of the flight screen starts the RTSP live server on the stored port, user and password, and stops it. */
class LiveStreamTest : FlightScreen(CameraType.CUSTOM) {
    private val source = RtspCamera()
    /**
     * Port 0 lets the OS pick a free port; use closes the socket at once so the app's live server
     * can bind the same number.
     */
    private val port = ServerSocket(0).use { it.localPort }

    override fun settings() {
        MMKVClient.encode("CUSTOM_RTSP_URL", source.url)
        MMKVClient.encode("CLOUD_LIVE_TYPE", "RTSP")
        // The port is stored as a string, not as an int.
        MMKVClient.encode("CLOUD_RTSP_PORT", port.toString())
        MMKVClient.encode("CLOUD_RTSP_USER_NAME", "viewer")
        MMKVClient.encode("CLOUD_RTSP_PASSWORD", "secret")
    }

    @After
    fun closeSource() = source.close()

    @Test
    fun liveSwitchStartsAndStopsTheLiveServer() {
        createVideoSurface()
        // The fpv tap comes first; the test then waits for the live switch to become visible
        // before tapping it.
        activity.findViewById<View>(R.id.fpv).performClick()
        val live = activity.findViewById<View>(R.id.cloud_live)
        await("the live switch") { live.visibility == View.VISIBLE }
        live.performClick()
        await("living") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.app_living) }

        var frames = 0
        var strangerOpened = false
        val stranger = RtspSource("rtsp://127.0.0.1:$port/live", null, null, object : RtspSource.Sink {
            // Records whether this session without a user and password was ever opened; the
            // assertion further down needs it to stay false.
            override fun onOpen() { strangerOpened = true }
            override fun onFrame(data: ByteArray, size: Int) {}
            override fun onClose() {}
        })
        stranger.start() // a player without the stored user and password
        val player = RtspSource("rtsp://127.0.0.1:$port/live", "viewer", "secret", object : RtspSource.Sink {
            override fun onOpen() {}
            // Counts only units that start with 0x65, the first byte of every unit RtspCamera
            // sends.
            override fun onFrame(data: ByteArray, size: Int) { if (data[0] == 0x65.toByte()) frames++ }
            override fun onClose() {}
        })
        player.start()
        await("the camera's frames on the live stream") { frames >= 3 }
        // This is checked only after the credentialed player has three frames, which gives the
        // stranger's attempt time to be answered.
        assertFalse("a player without the user and password is refused", strangerOpened)

        live.performClick()
        // Connecting throws once nothing listens on the port, so isFailure being true means the
        // live server has closed.
        await("the live server stopped") { runCatching { Socket("127.0.0.1", port).close() }.isFailure }
        player.stop()
        assertFalse(LiveStreamManager.getInstance().isStreaming)
    }

    /** The record-stream switch beside it writes the camera's stream to a file on the phone until switched off. */
    @Test
    fun recordSwitchRecordsTheCameraStream() {
        createVideoSurface()
        val switch = activity.findViewById<View>(R.id.record_stream).findViewById<View>(R.id.switcher)
        switch.performClick()
        val dir = activity.getExternalFilesDir("RecordStream")!!
        // listFiles gives null if the directory can't be listed; == true treats that as not yet
        // recorded.
        await("the camera's frames in the recording") { dir.listFiles()?.any { it.length() > 0 } == true }
        switch.performClick()
        assertFalse(RecordStreamManager.getInstance().isStreaming())
    }

    /** A recording type with no recorder (MP4) is refused at start, not reported as started. */
    @Test
    fun recordOfATypeWithNoRecorderIsRefused() {
        // The settings are set directly, with no switch tap, so only the start path is exercised.
        RecordStreamManager.getInstance().setRecordStreamSettings(object : IRecordSetting {
            override val liveType = RecordStreamType.MP4
            override val path = activity.cacheDir.path + "/record.mp4"
        })
        var started: Boolean? = null
        RecordStreamManager.getInstance().startRecord(object : CompletionResultCallback<Boolean, HEQError> {
            // Counts as started only when data arrives with no error; an error in either callback
            // gives false.
            override fun onData(data: Boolean, error: HEQError?) { started = error == null }
            override fun onError(error: HEQError?) { started = false }
        })
        // Compares with false, so a run where no callback was called leaves null and also fails.
        assertEquals(false, started)
    }
}
