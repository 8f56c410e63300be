package com.galsatro.drone.jobs

import android.os.Looper
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.Model
import com.galsatro.drone.comminicate.protocol.UDPClient
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.log.FlightDataBaseManager
import com.galsatro.drone.log.database.FlightDataBase
import com.galsatro.ui.activities.FlightReviewActivity
import com.galsatro.ui.activities.FlightReviewLibraryActivity
import java.io.File
import java.net.DatagramSocket
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.fc.Px4FlightController

/**
 * J29: a flight against the stand-in PX4 is recorded by the SDK's flight logging, which the app turns on when it
 * starts (Room rows, track/overview files), listed in the flight review library and opened in the review screen.
 */
@RunWith(RobolectricTestRunner::class)
class FlightRecordTest {
    private val done = object : CompletionCallback<HEQError> { override fun onError(error: HEQError?) {} }

    private fun await(what: String, condition: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(5)
        }
        fail("timed out waiting for $what")
    }

    /** Room refuses the main thread; the library activity reads on an IO thread too. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun flightIsRecordedAndListedForReview() {
        val app = RuntimeEnvironment.getApplication()
        val start = System.currentTimeMillis()
        val appPort = DatagramSocket(0).use { it.localPort }
        val drone = Px4FlightController(appPort, 30.0, 120.0, 50f, 16f, 90)
        drone.setGps(3, 14, 80, 120)
        drone.setParam("MIS_TAKEOFF_ALT", 10f, 9)
        drone.start(0)
        try {
            HEQSDKManager.instance.setModel(Model.CUSTOM)
            // Empty ip: the link learns the flight controller from its first datagram.
            HEQSDKManager.instance.setCustomLink(UDPClient(appPort, "", 0), object : ISDKManagerCallback {
                override fun onRegister() {}
                override fun onProductConnect() {}
                override fun onComponentChange(componentKey: ComponentKey, component: BaseComponent, componentIndexType: ComponentIndexType) {}
            })
            val fc = HEQSDKManager.instance.flightController
            await("standby") { fc.flightData.flightStatus == FlightStatus.STATE_STANDBY }
            FlightDataBaseManager.getInstance().init() // as the overview screen does on connect

            fc.startTakeoff(done)
            await("take-off") { drone.isArmed && fc.flightData.flightParam.altitude == 10f }
            val dao = FlightDataBase.database.flightDataLogDao()
            val flights = FlightDataBase.database.flightOverviewDao()
            await("two log rows") { offMain { flights.queryOverviewLast()?.let { dao.queryFlightLogSize(it.id) } ?: 0 } >= 2 }
            fc.startLanding(done)
            await("landed") { !drone.isArmed && fc.flightData.flightStatus == FlightStatus.STATE_STANDBY }

            val flight = offMain { flights.queryOverviewList()!!.first() }
            assertTrue(flight.takeOffTime >= start)
            assertEquals(Model.CUSTOM, flight.model)
            assertEquals(300_000_000, flight.takeOffLatitude)
            assertEquals(10, flight.maxAltitude)
            val rows = offMain { dao.queryFlightLogSize(flight.id) }
            assertTrue(rows >= 2)
            assertEquals(1_200_000_000, offMain { dao.queryLogOffSet(flight.id, rows - 1)!!.droneLongitude })

            val folder = File(app.externalCacheDir, "FlightLog").listFiles()!!.single { File(it, "overview.json").exists() }
            assertTrue(File(folder, "overview.json").readText().contains("\"homeLat\":30.0"))
            assertTrue(File(folder, "track.csv").readLines().first().startsWith("0,30.0,120.0,0,"))

            // The flight review library lists the flight; tapping it opens the review screen on its log.
            val library = Robolectric.buildActivity(FlightReviewLibraryActivity::class.java).setup().get()
            val list = library.binding.recyclerView
            await("library list") { list.adapter!!.itemCount > 0 && list.childCount > 0 }
            list.getChildAt(0).performClick()
            val opened = shadowOf(library).nextStartedActivity
            assertEquals(flight.id, opened.getIntExtra("flightNumber", -1))
            val review = Robolectric.buildActivity(FlightReviewActivity::class.java, opened).setup().get()
            await("review shows the log") { review.binding.height.text == "10.0m" }
        } finally {
            shadowOf(Looper.getMainLooper()).idle() // the SDK's main-thread subscriptions outlive the test
            drone.stop()
        }
    }
}
