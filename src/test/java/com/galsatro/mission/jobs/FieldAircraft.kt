package com.galsatro.mission.jobs

import com.galsatro.drone.HEQSDKManager
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import org.junit.After
import standin.fc.Px4FlightController
import java.net.DatagramSocket

/**
 * Tests flying the PX4 stand-in over UDP at a field clear of the no-fly zones, its geofence 800 m out and 120 m up:
 * [startConnected] starts the app to the overview with it connected; the link is dropped after each test.
 */
abstract class FieldAircraft {
    private val appPort = DatagramSocket(0).use { it.localPort }
    protected val field = HEQLatLng(30.1, 120.1) // clear of the no-fly zones
    protected val aircraft = Px4FlightController(appPort, field.latitude, field.longitude, 10f, 16f, 90).apply {
        setGps(3, 14, 80, 120)
        setParam("GF_MAX_HOR_DIST", 800f, 9)
        setParam("GF_MAX_VER_DIST", 120f, 9)
    }
    protected val fc get() = HEQSDKManager.instance.flightController

    protected fun startConnected() {
        aircraft.start(0)
        startApp(appPort)
        until("the aircraft") { fc.isConnected && fc.flightData.homeHEQPosition.lat != 0 }
    }

    @After
    fun disconnect() {
        aircraft.stop()
        HEQSDKManager.instance.protocol.destroy()
        until("the link to drop") { !fc.isConnected }
        // The SDK's heartbeat watchers take the loss in on the main thread, whose queue Robolectric empties between
        // tests: one cut off there would stop listening for good.
        repeat(100) { idle(); Thread.sleep(10) }
    }
}
