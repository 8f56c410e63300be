package com.galsatro.drone.settings

import android.app.Application
import android.os.Looper
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.Model
import com.galsatro.drone.comminicate.protocol.UDPClient
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.px4.PX4Calibration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.fc.Px4FlightController
import java.net.DatagramSocket

/** Runs the main looper (where the SDK delivers) until the condition holds. */
fun await(what: String, seconds: Int = 10, condition: () -> Boolean) {
    // The deadline uses wall-clock time; the default of 10 s applies to every wait that names no
    // other limit.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        // Each pass runs the main looper's pending tasks before testing the condition, so
        // callbacks posted there can change it; the 10 ms sleep gives network threads time to run.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    // fail throws, so a caller never continues after a timeout.
    fail("timed out waiting for $what")
}

/**
 * The app as the settings panel reaches it: HEQSDKManager with the custom model and a UDP link (peer learnt
 * from the first datagram) to the PX4 stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class StandInTest {
    protected lateinit var vehicle: Px4FlightController
    /**
     * A getter, so every use reads the manager's current flight controller rather than one
     * captured before setModel.
     */
    protected val fc get() = HEQSDKManager.instance.flightController

    @Before
    fun connect() {
        // A free port is found by opening and closing a socket; the same number is passed to the
        // vehicle and to UDPClient.
        val appPort = DatagramSocket(0).use { it.localPort }
        // The position given here is the one the find-my-drone test expects back.
        vehicle = Px4FlightController(appPort, 47.3977418, 8.5455938, 488f, 16.2f, 80)
        vehicle.start(0)
        HEQSDKManager.instance.registerApp(RuntimeEnvironment.getApplication())
        HEQSDKManager.instance.setCustomLink(UDPClient(appPort), object : ISDKManagerCallback {
            override fun onRegister() {}
            override fun onProductConnect() {}
            override fun onComponentChange(componentKey: ComponentKey, component: BaseComponent, componentIndexType: ComponentIndexType) {}
        })
        HEQSDKManager.instance.setModel(Model.CUSTOM)
        // Waiting for calibration to be a PX4Calibration as well keeps CalibrationTest from
        // starting before that object is in place.
        await("the app's heartbeat at the vehicle") { vehicle.msgIds().contains(0) && fc.calibration is PX4Calibration }
    }

    @After
    fun disconnect() {
        HEQSDKManager.instance.protocol.destroy()
        vehicle.stop()
    }

    /** Runs a setter and waits for its completion, which must be a success. */
    protected fun set(call: (CompletionCallback<HEQError>) -> Unit) {
        // Records whatever onError receives; a null entry counts as success.
        val results = mutableListOf<HEQError?>()
        call(object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                results.add(error)
            }
        })
        await("completion") { results.isNotEmpty() }
        // Only the first completion is checked.
        assertNull(results[0])
    }

    /** Runs a getter and waits for its value. */
    protected fun <T> get(call: (CompletionResultCallback<T, HEQError>) -> Unit): T {
        val values = mutableListOf<T>()
        val errors = mutableListOf<HEQError?>()
        call(object : CompletionResultCallback<T, HEQError> {
            override fun onData(data: T, error: HEQError?) {
                values.add(data)
            }
            override fun onError(error: HEQError?) {
                errors.add(error)
            }
        })
        await("value") { values.isNotEmpty() || errors.isNotEmpty() }
        // Any error fails the test with the error list shown; on success the first value is
        // returned even if more arrive.
        assertEquals(listOf<HEQError?>(), errors)
        return values[0]
    }
}
