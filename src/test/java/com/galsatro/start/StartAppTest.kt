package com.galsatro.start

import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model
import com.galsatro.ui.activities.OverviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import standin.fc.Px4FlightController
import java.net.DatagramSocket

/**
 * The README start command and J3: the app starts from its launcher with the settings the setup wizard stores for a
 * custom flight controller on UDP (peer learnt from its first datagram), here the PX4 stand-in on 127.0.0.1; the
 * overview connects to it, and the connection is lost when the stand-in stops. Prints the screens reached (and with
 * -Dscreens=DIR saves their pictures there).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    private val appPort = DatagramSocket(0).use { it.localPort }
    private val vehicle = Px4FlightController(appPort, 47.3977418, 8.5455938, 488f, 16.2f, 80)

    @After
    fun stop() {
        vehicle.stop()
        runCatching { HEQSDKManager.getInstance().destroy() } // fails only if the app never made its link
    }

    @Test
    fun startsAndConnectsToTheFlightController() {
        val fcPort = vehicle.start(0)
        MMKVClient.encode("ProductType", Model.CUSTOM.name)
        MMKVClient.encode("COMMUNICATE_TYPE", 1)
        MMKVClient.encode("COMMUNICATE_IP", "")
        MMKVClient.encode("LISTENER_PORT", appPort)
        MMKVClient.encode("SEND_PORT", fcPort)
        println("Flight controller stand-in on 127.0.0.1:$fcPort; app link: UDP port $appPort")
        grantPermissions()
        val splash = launcher().setup().get()
        println(screen(splash))
        picture(splash, "splash")
        waitFor("the splash to move on") { splash.isFinishing }
        val overview = next(splash)
        assertTrue(overview is OverviewActivity)
        val app = RuntimeEnvironment.getApplication()
        waitFor("the aircraft to connect") { app.getString(R.string.app_device_connected) in spoken() }
        waitFor("the app's heartbeat at the stand-in") { 0 in vehicle.msgIds() }
        println(screen(overview) + "\n  spoken: " + spoken())
        picture(overview, "overview")
        assertTrue(screen(overview).contains("\"${Model.CUSTOM.name}\""))
        assertTrue(screen(overview).contains("\"${app.getString(R.string.app_manual_fly)}\""))

        vehicle.stop()
        waitFor("the connection to be lost", 15) { spoken().lastOrNull() == app.getString(R.string.app_device_disconnected) }
        println("Flight controller stopped; spoken: " + spoken())
        assertEquals(listOf(R.string.app_device_connected, R.string.app_device_disconnected).map(app::getString), spoken().takeLast(2))
    }
}
