package com.galsatro.g48t

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import com.galsatro.appjobs.awaitMain
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.camera.CameraConnectListener
import com.galsatro.drone.camera.IPlaybackListener
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.PlayBackStatus
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.g48t.message.CameraRecordStatus
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.g48t.G48TCameraDevice
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress

/**
 * Format-SD from the G48T camera object: the command G48TBaseController packs goes over UDP to the
 * camera stand-in on 127.0.0.1:1030, which answers at once or too late.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class G48TFormatSDTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own device. Some tests stop
     * and restart it on the same ports.
     */
    private val device = G48TCameraDevice()
    private lateinit var camera: G48TCamera
    /**
     * Null means the callback has not answered yet. formatSD and unansweredRequestsEndInErrors
     * poll this field and error until one is set.
     */
    private var data: Boolean? = null
    private var error: HEQError? = null

    @Before
    fun setUp() {
        // As the app starts: the SDK set up (the camera writes gimbal attitude into the flight data).
        HEQSDKManager.instance.registerApp(RuntimeEnvironment.getApplication())
        // The callback is empty because these tests only need the SDK initialised, not told about
        // products or components.
        HEQSDKManager.instance.initSDK(object : ISDKManagerCallback {
            override fun onRegister() {}
            override fun onProductConnect() {}
            override fun onComponentChange(key: ComponentKey, component: BaseComponent, index: ComponentIndexType) {}
        })
        // Sends PORT_1 to the loopback address where the device listens. The second-port tests do
        // the same for PORT_2 with 127.0.0.2.
        FourLightManager.getInstance(ComponentIndexType.PORT_1).setCameraType(CameraType.K40_T, "127.0.0.1")
        camera = G48TCamera().apply { setComponentIndexType(ComponentIndexType.PORT_1) }
        // The protocol manager starts before the device and is stopped first in tearDown.
        ProtocolManager.getInstance().start()
        device.start(1030, 6665, 6660)
    }

    @After
    fun tearDown() {
        ProtocolManager.getInstance().stop()
        device.stop()
    }

    /**
     * Sends one format command, then idles the main looper every 20 ms until data or error is set
     * or 8 s pass. The loop therefore ends either on an answer or on the deadline.
     */
    private fun formatSD() {
        camera.fileSystem!!.formatSD(object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) { this@G48TFormatSDTest.data = data }
            override fun onError(error: HEQError?) { this@G48TFormatSDTest.error = error }
        })
        val end = System.currentTimeMillis() + 8000
        while (data == null && error == null && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper. That is how the camera's callbacks reach
            // data and error here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checked whatever the outcome. In the timeout test this shows the FORMAT_SD command did
        // reach the device, so the silence came from the missing reply.
        assertNotNull(device.await(G48TCameraDevice.FORMAT_SD, 0))
    }

    @Test
    fun answeredFormatCompletes() {
        formatSD()
        // An answered format reports true with no error.
        assertEquals(true, data)
        assertNull(error)
    }

    @Test
    fun unansweredFormatTimesOut() {
        // A 10 000 ms delay is longer than formatSD's 8 s loop. Any result must therefore come
        // from the SDK's own timeout, and the assertions need it as a TimeOutError inside that
        // window.
        device.setReplyDelay(10_000)
        formatSD()
        assertNull(data)
        assertTrue(error is TimeOutError)
    }

    /** The camera silent for more than 5 s and then back: its listeners hear it connected again. */
    @Test
    fun cameraBackAfterSilenceConnectsAgain() {
        var connects = 0
        var disconnects = 0
        // Counting both events lets the test see a reconnect as a second onConnected.
        camera.addConnectListener(object : CameraConnectListener {
            override fun onConnected(isMovieRecording: Boolean, recordingTime: Int) { connects++ }
            override fun onDisconnected() { disconnects++ }
        })
        camera.connect()
        awaitMain("the camera connected") { connects == 1 }
        // Saves the count so the next wait needs a new disconnect, not one left over from
        // connecting.
        val before = disconnects
        // Stopping the device silences it, which the camera must notice as a lost connection.
        device.stop()
        awaitMain("the camera lost") { disconnects > before }
        // Restarts on the same ports. The longer awaitMain allowance covers the silence being
        // noticed and the connection coming back.
        device.start(1030, 6665, 6660)
        awaitMain("the camera connected again", 20) { connects == 2 }
        // Tears the camera down so its connection does not outlive this test.
        camera.destroy()
    }

    @Test
    fun disconnectedCameraIsNotConnected() {
        camera.connect()
        awaitMain("the camera connected") { camera.isConnected }
        camera.disconnect()
        // Checked without idling the looper, so disconnect must clear isConnected before it
        // returns.
        assertFalse(camera.isConnected)
    }

    /** A record start the camera never answers ends in an error, not in silence. */
    @Test
    fun unansweredRecordStartTimesOut() {
        // The reply delay is longer than the awaitMain allowance below, so only a timeout can end
        // the wait with an answer.
        device.setReplyDelay(10_000)
        var answered = false
        var answer: HEQError? = null
        // A fresh G48TControl with no port set.
        G48TControl().startRecordVideo(object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) { answered = true; answer = error }
        })
        awaitMain("the record start answered", 10) { answered }
        assertTrue(answer is TimeOutError)
    }

    /** A video played to its end, played again and stopped at once: the camera is told to stop. */
    @Test
    fun replayStoppedAtOnceStopsTheCamera() {
        // Gives the device a 1000-byte file at /DCIM/a.mp4 to stream back.
        device.addFile("/DCIM/a.mp4", 1000, 0, 1, ByteArray(10), ByteArray(1000))
        val file = HEQCameraFile(Any()).apply { filePath = "/DCIM/a.mp4" }
        // The results of play and stop are ignored; the test judges by the commands in the
        // device's log.
        val ok = object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {}
            override fun onError(error: HEQError?) {}
        }
        var closed = false
        val playback = G48Playback()
        playback.addPlayBackListener(object : IPlaybackListener {
            // Latches: once StreamClose is seen, closed stays true whatever status follows.
            override fun onStatus(status: PlayBackStatus) { closed = closed || status == PlayBackStatus.StreamClose }
            override fun onPTS(pts: Double) {}
            override fun onCacheStatus(status: Long) {}
            override fun onCacheProgress(progress: Int, pts: Double) {}
        })
        playback.play(file, ok)
        awaitMain("the video played to its end") { closed }
        // Clears the log so the await below sees only commands sent after the replay.
        device.clearLog()
        playback.play(file, ok)
        // Stop follows play with no looper idle in between, so the stop must still reach the
        // device.
        playback.stop(ok)
        assertNotNull(device.await(G48TCameraDevice.STOP_PLAYBACK, 2000))
        playback.destroy()
    }

    /** A single laser shot the camera acknowledges reports the camera's answer. */
    @Test
    fun singleLaserIsAnswered() {
        var answer: Any? = null
        // Both the value and the error go into answer. A failure ends the wait too, and then fails
        // the assertEquals against 0.
        ProtocolManager.getInstance().singleLaser(true).subscribe({ answer = it }, { answer = it })
        awaitMain("the single laser answered", 10) { answer != null }
        assertEquals(0, answer)
    }

    /** Playback and download asked of the second port's controllers go to the second port's camera. */
    @Test
    fun secondPortPlaybackAndDownloadGoToItsCamera() {
        val secondCamera = DatagramSocket(InetSocketAddress("127.0.0.2", 1030)).apply { soTimeout = 3000 }
        FourLightManager.getInstance(ComponentIndexType.PORT_2).setCameraType(CameraType.K40_T, "127.0.0.2")
        ProtocolManager.getInstance(ComponentIndexType.PORT_2).start()
        var fileList: Disposable? = null
        try {
            G48TPlaybackController.getInstance(ComponentIndexType.PORT_2).start("/DCIM/a.mp4")
            // The subscription is kept so the finally block can dispose it.
            fileList = G48DownloadController.getInstance(ComponentIndexType.PORT_2).requestFileList(0, 1).subscribe({}, {})
            // Reads two frames in arrival order. Each command id is built from bytes 7 and 8, low
            // byte first, so the assertion also checks that playback start goes out before the
            // download request.
            val ids = List(2) {
                val frame = DatagramPacket(ByteArray(512), 512).also { secondCamera.receive(it) }.data
                (frame[7].toInt() and 0xff) or ((frame[8].toInt() and 0xff) shl 8)
            }
            assertEquals(listOf(G48TCameraDevice.START_PLAYBACK, G48TCameraDevice.DOWNLOAD_FILE), ids)
        } finally {
            // Runs even when receive times out, so PORT_2's manager and the socket never outlive
            // the test.
            fileList?.dispose()
            ProtocolManager.getInstance(ComponentIndexType.PORT_2).stop()
            secondCamera.close()
        }
    }

    /** Playback switched on and then off: the caller hears the camera's answer to each. */
    @Test
    fun playbackEnableAndDisableAreAnswered() {
        // Each enable or disable answer is appended in order; null means success.
        val answers = mutableListOf<HEQError?>()
        val answer = object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) { answers.add(error) }
        }
        val playback = G48Playback()
        playback.enable(answer)
        awaitMain("the enable answered", 10) { answers.size == 1 }
        playback.disable(answer)
        awaitMain("the disable answered", 10) { answers.size == 2 }
        assertEquals(listOf<HEQError?>(null, null), answers)
        // After the disable, the device must report that it is out of playback mode.
        assertFalse(device.isPlaybackMode())
    }

    /** A camera that answers only with its status: the version request ends in an error, and no error goes unhandled. */
    @Test
    fun unansweredRequestsEndInErrors() {
        val unhandled = mutableListOf<Throwable>()
        // RxJavaPlugins' global handler gets errors that no subscriber can take. Collecting them
        // shows whether any timeout went undelivered.
        RxJavaPlugins.setErrorHandler { unhandled.add(it) }
        try {
            device.setReplyDelay(10_000)
            // By then the connect's playback switch-off (2 s) and settings request (about 8.5 s) have timed out.
            val end = System.currentTimeMillis() + 11_000
            camera.connect()
            camera.getVersion(object : CompletionResultCallback<String, HEQError> {
                // Any answer marks data, because data is Boolean while the version is a String.
                override fun onData(data: String, error: HEQError?) { this@G48TFormatSDTest.data = true }
                override fun onError(error: HEQError?) { this@G48TFormatSDTest.error = error }
            })
            awaitMain("the version request answered", 10) { data != null || error != null }
            assertTrue(error is TimeOutError)
            // Keeps the handler installed until the connect's own requests have timed out, so
            // their errors are counted too.
            awaitMain("the connect's requests timed out", 15) { System.currentTimeMillis() > end }
            assertEquals(listOf<Throwable>(), unhandled)
        } finally {
            camera.destroy()
            // The plugin handler is global; resetting it in finally keeps it from leaking into
            // later tests.
            RxJavaPlugins.reset()
        }
    }

    /** A control switched to the second port hears the record status of the second port's camera. */
    @Test
    fun controlOnSecondPortHearsItsRecordStatus() {
        // PORT_2 gets an address, but its ProtocolManager is not started. The status is pushed
        // straight into its processor below instead of over the network.
        FourLightManager.getInstance(ComponentIndexType.PORT_2).setCameraType(CameraType.K40_T, "127.0.0.2")
        var recording: Boolean? = null
        G48TControl().apply { setComponentIndexType(ComponentIndexType.PORT_2) }
            .addRecordStatusListener(object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, error: HEQError?) { recording = data }
                override fun onError(error: HEQError?) {}
            })
        ProtocolManager.getInstance(ComponentIndexType.PORT_2).recordStatusProcessor
            .onNext(CameraRecordStatus().apply { recordState = 1 })
        // A recordState of 1 must reach the PORT_2 listener as recording = true.
        awaitMain("the second port's record status heard") { recording == true }
    }

    /** A preview started before its surface came, and started again: each start is answered, and the camera's playback is switched off. */
    @Test
    fun previewStartsAreAnswered() {
        val answers = mutableListOf<HEQError?>()
        val answer = object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) { answers.add(error) }
        }
        // The camera provides its own preview object.
        val preview = camera.preview!!
        // The first start comes before any surface has been set.
        preview.startPreview(answer)
        preview.setSurface(Surface(SurfaceTexture(0)))
        preview.startPreview(answer)
        // Checked without idling the looper, so both starts must answer before they return.
        assertEquals(listOf<HEQError?>(null, null), answers)
        // Waits up to 2000 for the device to log an ENABLE_PLAYBACK command.
        assertNotNull(device.await(G48TCameraDevice.ENABLE_PLAYBACK, 2000))
        preview.destroy()
    }
}
