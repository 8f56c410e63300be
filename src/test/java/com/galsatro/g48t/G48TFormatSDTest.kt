package com.galsatro.g48t

import android.os.Looper
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * Format-SD from the G48T camera object: the command G48TBaseController packs goes over UDP to the
 * camera stand-in on 127.0.0.1:1030, which answers at once or too late.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class G48TFormatSDTest {
    private val device = G48TCameraDevice()
    private lateinit var camera: G48TCamera
    private var data: Boolean? = null
    private var error: HEQError? = null

    @Before
    fun setUp() {
        // As the app starts: the SDK set up (the camera writes gimbal attitude into the flight data).
        HEQSDKManager.instance.registerApp(RuntimeEnvironment.getApplication())
        HEQSDKManager.instance.initSDK(object : ISDKManagerCallback {
            override fun onRegister() {}
            override fun onProductConnect() {}
            override fun onComponentChange(key: ComponentKey, component: BaseComponent, index: ComponentIndexType) {}
        })
        FourLightManager.getInstance(ComponentIndexType.PORT_1).setCameraType(CameraType.K40_T, "127.0.0.1")
        camera = G48TCamera().apply { setComponentIndexType(ComponentIndexType.PORT_1) }
        ProtocolManager.getInstance().start()
        device.start(1030, 6665, 6660)
    }

    @After
    fun tearDown() {
        ProtocolManager.getInstance().stop()
        device.stop()
    }

    private fun formatSD() {
        camera.fileSystem!!.formatSD(object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) { this@G48TFormatSDTest.data = data }
            override fun onError(error: HEQError?) { this@G48TFormatSDTest.error = error }
        })
        val end = System.currentTimeMillis() + 8000
        while (data == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(device.await(G48TCameraDevice.FORMAT_SD, 0))
    }

    @Test
    fun answeredFormatCompletes() {
        formatSD()
        assertEquals(true, data)
        assertNull(error)
    }

    @Test
    fun unansweredFormatTimesOut() {
        device.setReplyDelay(10_000)
        formatSD()
        assertNull(data)
        assertTrue(error is TimeOutError)
    }
}
