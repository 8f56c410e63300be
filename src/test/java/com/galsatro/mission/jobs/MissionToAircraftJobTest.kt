package com.galsatro.mission.jobs

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.LoiterTimeActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.waypointv2.Mission2Mavlink
import com.galsatro.drone.missionv2.MissionExecutor
import com.galsatro.mission.R
import com.galsatro.mission.dialog.ExecuteMissionDialog
import com.galsatro.mission.enums.MissionType
import com.galsatro.mission.fragment.AirlineFragment
import com.ixbenex.common.msg_command_ack
import com.ixbenex.common.msg_mission_ack
import com.ixbenex.common.msg_mission_request_int
import com.ixbenex.common.msg_mission_request_list
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.fc.Px4FlightController

/** J23: the planned mission checked, sent to the aircraft (the PX4 stand-in over UDP), read back and started. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp")
class MissionToAircraftJobTest : FieldAircraft() {
    /**
     * Set by each UI test from its screen before panel is used.
     */
    private lateinit var airline: AirlineFragment

    /** A view of the panel the mission screen shows over itself ("missionCheck", "preflight"). */
    private fun panel(tag: String, id: Int) = airline.childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(id)

    /**
     * idle lets the work the click posts run before the test goes on.
     */
    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
    }

    /** Connects and reads the aircraft's fence limits, as the map does on connecting. */
    private fun connectAndReadLimits() {
        startConnected()
        // The callbacks are left empty. The reads fill fc.flightData.settingParam, and the wait
        // below checks it against the 800 and 120 that FieldAircraft set.
        val limit = object : CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {}
            override fun onError(error: HEQError?) {}
        }
        fc.getMaxFlightRadius(limit)
        fc.getMaxFlightHeight(limit)
        until("the limits") { fc.flightData.settingParam.maxFlightRadius == 800f && fc.flightData.settingParam.maxFlightHeight == 120f }
    }

    @Test
    fun missionIsCheckedUploadedDownloadedAndExecuted() {
        connectAndReadLimits()

        // The screen is centred on field (30.1, 120.1), so the planned points, about 220 m away,
        // are on screen and inside the 800 m fence.
        val screen = MissionScreen(MissionType.Waypoint, centre = field)
        airline = screen.fragment()
        idle(2000) // the mission the aircraft holds (none) is read on opening
        val planned = listOf(30.101 to 120.098, 30.101 to 120.102, 30.098 to 120.102)
        planned.forEach { (lat, lng) -> screen.tap(lat, lng) }

        // The upload first opens the missionCheck panel over the screen. Nothing is sent until its
        // confirm is pressed.
        screen.view<View>(R.id.upload_mission).performClick()
        until("the check") { airline.childFragmentManager.findFragmentByTag("missionCheck")?.view != null }
        val confirm = panel("missionCheck", R.id.confirm)
        assertEquals(View.VISIBLE, confirm.visibility) // no check failed
        confirm.performClick()
        until("the upload") { airline.childFragmentManager.findFragmentByTag("missionCheck")!!.isHidden } // closed once the aircraft acked

        val held = aircraft.getMission(0)
        val navigation = held.filter { it.command == 16 || it.command == 84 }
        // x and y carry degrees times 1e7. Dividing by 1e3, rounding, then dividing by 1e4 gives
        // four decimals, so 301010000 becomes 30.101.
        assertEquals(planned, navigation.map { Math.round(it.x / 1e3) / 1e4 to Math.round(it.y / 1e3) / 1e4 })
        assertEquals(20, held.last().command) // then home

        screen.view<View>(R.id.download).performClick()
        until("the download") { aircraft.log().any { it is msg_mission_ack } }
        idle(1500)
        confirmDialog() // replace the points on screen with the aircraft's
        until("the points read back") { airline.waypointMission!!.getWayPoints().size == planned.size }
        // The last download asked for every held item by sequence number, from 0 up to one less
        // than the count, in order.
        assertEquals(held.indices.toList(), aircraft.log().filterIsInstance<msg_mission_request_int>().map { it.seq }.takeLast(held.size))
        assertEquals(2, aircraft.log().count { it is msg_mission_request_list }) // on opening the screen, and now
        // Only the planned points come back as waypoints. The home item the upload added is not
        // among them.
        assertEquals(planned, airline.waypointMission!!.getWayPoints().map {
            Math.round(it.heqLatLng.latitude * 1e4) / 1e4 to Math.round(it.heqLatLng.longitude * 1e4) / 1e4
        })

        aircraft.setArmed(true) // motors started on the ground
        screen.view<View>(R.id.execute).performClick()
        idle()
        // The preflight panel's confirm opens the ExecuteMissionDialog that holds the slide.
        panel("preflight", R.id.confirm).performClick()
        idle()
        val slide = (ShadowDialog.getLatestDialog() as ExecuteMissionDialog).binding.slideWidget
        val down = SystemClock.uptimeMillis()
        // x 5000 lies past the end of any slide on an 800dp-wide screen. The move and the release
        // share one down time.
        slide.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 5000f, 10f, 0))
        slide.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 5000f, 10f, 0))
        // The wait needs both the aircraft's mode and the fragment's own flag.
        until("the mission to run") { fc.flightData.flightMode == FlightMode.MISSION_MODE && airline.isMissionExecuting }
        assertEquals(listOf(176, 300), aircraft.commands().filter { it == 176 || it == 300 }) // mode, then start: both accepted
        assertEquals(Px4FlightController.SUB_MISSION, aircraft.subMode)
    }

    @Test
    fun aLongerMissionAfterAShorterOneIsCheckedToItsLastPoint() {
        connectAndReadLimits()
        val missions = HEQSDKManager.instance.missionControl
        val loaded = object : CompletionCallback<HEQError> { override fun onError(error: HEQError?) {} }
        // Builds a WaypointMission with each point at 50 m.
        fun mission(vararg points: Pair<Double, Double>) = WaypointMission.Builder().apply {
            points.forEach { (lat, lng) -> addWaypoint(Waypoint().apply { coordinate = LocationCoordinate2D(lat, lng); altitude = 50f }) }
        }.build()
        assertEquals(listOf(50f, 0f), Mission2Mavlink().mission2Mavlink(mission(30.101 to 120.1), listOf()).map { it.z }) // the point keeps its height; then home
        val landing = WaypointMission.Builder().apply { addWaypoint(Waypoint().apply { coordinate = LocationCoordinate2D(30.101, 120.1); altitude = 50f }); setFinishedAction(WaypointMissionFinishedAction.AUTO_LAND) }.build()
        assertEquals(listOf(16, 21), Mission2Mavlink().mission2Mavlink(landing, listOf()).map { it.command }) // the point, then land there
        // An action triggered at point index 0 whose actuator loiters for 30.
        val loiter = WaypointAction.Builder().setTrigger(WaypointReachTrigger().apply { startIndex = 0 }).setActuator(LoiterTimeActuator().apply { time = 30 }).build()
        assertEquals(30f, Mission2Mavlink().mission2Mavlink(mission(30.101 to 120.1), listOf(loiter)).first().param1) // the point circles for its loiter time
        missions.loadMission(mission(30.101 to 120.1), loaded)
        missions.uploadMission(object : CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {}
            override fun onError(error: HEQError?) {}
        })
        // Two held items, the point and home as the conversion above shows, mark the upload as
        // done.
        until("the short upload") { aircraft.getMission(0).size == 2 }

        missions.loadMission(mission(30.101 to 120.1, 30.2 to 120.1), loaded) // the second point 11 km out
        // checkParameters runs on the loaded mission without uploading it. The fence check must
        // reach the second point even though the aircraft holds only one point and home.
        assertTrue(missions.checkParameters().any { it.message == "Exceed Geofence=2" })
    }

    @Test
    fun theExecutorStartsTheHeldMissionAndTakesItsAck() {
        connectAndReadLimits()
        val missions = HEQSDKManager.instance.missionControl
        missions.loadMission(WaypointMission.Builder().apply { addWaypoint(Waypoint().apply { coordinate = LocationCoordinate2D(30.101, 120.1); altitude = 50f }) }.build(),
            object : CompletionCallback<HEQError> { override fun onError(error: HEQError?) {} })
        missions.uploadMission(object : CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {}
            override fun onError(error: HEQError?) {}
        })
        until("the upload") { aircraft.getMission(0).size == 2 }

        val executor = MissionExecutor()
        // test() subscribes to the start and records whatever it emits.
        val started = executor.startMission().test()
        until("the mission to run") { aircraft.subMode == Px4FlightController.SUB_MISSION }
        assertEquals(2, aircraft.getMission(0).size) // still held, not cleared
        // The ack is handed to parse directly. It carries the same command number as the start
        // checked in the first test, after which the recorded value must be true.
        executor.parse(msg_command_ack().apply { command = 300 }) // the aircraft's accepting answer
        started.assertValue(true)
    }

    @Test
    fun anUploadTheAircraftRefusesIsListedInTheCheck() {
        connectAndReadLimits()
        val screen = MissionScreen(MissionType.Waypoint, centre = field)
        airline = screen.fragment()
        idle(2000)
        // Two points are enough to reach the check panel.
        listOf(30.101 to 120.098, 30.101 to 120.102).forEach { (lat, lng) -> screen.tap(lat, lng) }
        screen.view<View>(R.id.upload_mission).performClick()
        until("the check") { airline.childFragmentManager.findFragmentByTag("missionCheck")?.view != null }

        aircraft.setArmed(true) // the motors started meanwhile: no mission is taken now
        // Waits until the app sees the motors running, so the upload meets an active aircraft.
        until("the aircraft active") { fc.flightData.flightStatus == FlightStatus.STATE_ACTIVE }
        panel("missionCheck", R.id.confirm).performClick()
        idle()
        assertEquals(View.VISIBLE, panel("missionCheck", R.id.recyclerView).visibility) // why it failed
    }
}
