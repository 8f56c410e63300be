package com.galsatro.appjobs

import android.os.Looper
import android.view.View
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.log.database.FlightDataBase
import com.galsatro.start.grantPermissions
import com.galsatro.start.launcher
import com.galsatro.start.next
import com.galsatro.start.waitFor
import com.galsatro.ui.activities.FlightReviewActivity
import com.galsatro.ui.activities.FlightReviewLibraryActivity
import java.io.File
import java.net.DatagramSocket
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.fc.Px4FlightController

/**
 * J29: a flight against the stand-in PX4, linked by the overview from the stored settings, is recorded by the SDK's
 * flight logging, which the app turns on when it connects (Room rows, track/overview files); the overview's Settings
 * open the flight review library listing it, and tapping it opens the review screen.
 */
@RunWith(RobolectricTestRunner::class)
class FlightRecordTest {
    private val done = object : CompletionCallback<HEQError> { override fun onError(error: HEQError?) {} }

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
        // a custom product on UDP, learning the vehicle from its first datagram
        MMKVClient.encode("ProductType", "CUSTOM")
        MMKVClient.encode("COMMUNICATE_TYPE", 1)
        MMKVClient.encode("LISTENER_PORT", appPort)
        MMKVClient.encode("COMMUNICATE_IP", "")
        try {
            grantPermissions()
            val splash = launcher().setup().get()
            waitFor("the splash to move on") { splash.isFinishing }
            val overview = next(splash)
            val fc = HEQSDKManager.instance.flightController
            awaitMain("standby") { fc.flightData.flightStatus == FlightStatus.STATE_STANDBY }

            fc.startTakeoff(done)
            awaitMain("take-off") { drone.isArmed && fc.flightData.flightParam.altitude == 10f }
            val dao = FlightDataBase.database.flightDataLogDao()
            val flights = FlightDataBase.database.flightOverviewDao()
            awaitMain("two log rows") { offMain { flights.queryOverviewLast()?.let { dao.queryFlightLogSize(it.id) } ?: 0 } >= 2 }
            fc.startLanding(done)
            awaitMain("landed") { !drone.isArmed && fc.flightData.flightStatus == FlightStatus.STATE_STANDBY }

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

            // Settings → flight review: the library lists the flight; tapping it opens the review screen on its log.
            overview.findViewById<View>(R.id.setting).performClick()
            val settings = next(overview)
            settings.findViewById<View>(R.id.group_flight_review).performClick()
            val library = next(settings) as FlightReviewLibraryActivity
            val list = library.binding.recyclerView
            awaitMain("library list") { list.adapter!!.itemCount > 0 && list.childCount > 0 }
            list.getChildAt(0).performClick()
            val opened = shadowOf(library).peekNextStartedActivity()
            assertEquals(flight.id, opened.getIntExtra("flightNumber", -1))
            val review = next(library) as FlightReviewActivity
            awaitMain("review shows the log") { review.binding.height.text == "10.0m" }

            // A second, lower flight of the same session is recorded with its own peak.
            drone.setParam("MIS_TAKEOFF_ALT", 5f, 9)
            fc.startTakeoff(done)
            awaitMain("second take-off") { drone.isArmed && fc.flightData.flightParam.altitude == 5f }
            awaitMain("two rows of the second flight") { offMain { flights.queryOverviewLast()!!.let { it.id != flight.id && dao.queryFlightLogSize(it.id) >= 2 } } }
            fc.startLanding(done)
            awaitMain("landed again") { !drone.isArmed && fc.flightData.flightStatus == FlightStatus.STATE_STANDBY }
            assertEquals(5, offMain { flights.queryOverviewLast()!!.maxAltitude })
        } finally {
            shadowOf(Looper.getMainLooper()).idle() // the SDK's main-thread subscriptions outlive the test
            HEQSDKManager.instance.protocol.destroy()
            drone.stop()
        }
    }
}
