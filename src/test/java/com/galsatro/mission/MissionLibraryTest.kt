/*
 * Tests saving missions to the library, the round trip of MissionModel through .plan JSON, and the
 * full screen flow of saving, listing, opening and deleting. The @Before method sets the SDK and
 * Ktx application, empties MissionDatabase, and resets MissionModel to a waypoint mission with the
 * three points. Each plan test exports the current MissionModel with PlanTransformer, writes the
 * JSON to a file and parses it with MissionFileManager, which refills MissionModel for the
 * comparisons. listed idles the main looper until the view model's allAirline holds a list.
 */
package com.galsatro.mission

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galsatro.ui.MyApplication
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.mission.activity.MissionLibraryActivity
import com.galsatro.mission.database.MissionDatabase
import com.galsatro.mission.fragment.AirlineFragment
import com.galsatro.mission.jobs.MissionScreen
import com.galsatro.mission.jobs.startApp
import com.galsatro.mission.jobs.until
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread
import com.calvafen.mvvmlazy.base.Ktx
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.CameraTriggerIntervalActuator
import com.galsatro.drone.mission.action.StartImageCaptureActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.drone.mission.persistence.bean.plan.PlanTransformer
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.viewmodel.MissionLibraryViewModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MissionLibraryTest {
    /**
     * Each entry is latitude, longitude and altitude, indexed 0 to 2 by waypointMission.
     */
    private val points = listOf(Triple(30.001, 120.001, 60f), Triple(30.002, 120.003, 70f), Triple(30.004, 120.002, 80f))

    @Before
    fun waypointMission() {
        val app = RuntimeEnvironment.getApplication()
        HEQSDKManager.instance.application = app
        Ktx.setApp(app)
        // Runs on a worker thread and is joined before the model is reset.
        thread { MissionDatabase.getDatabase().clearAllTables() }.join() // the database outlives a test
        // Resetting first stops waypoints and actions of an earlier test from piling up in the
        // shared instance.
        MissionModel.resetInstance()
        MissionModel.instance.missionType = MissionType.Waypoint
        points.forEachIndexed { i, (lat, lng, alt) ->
            MissionModel.instance.waypointList.add(Waypoint().also { it.index = i; it.coordinate = LocationCoordinate2D(lat, lng); it.altitude = alt })
        }
    }

    /**
     * Tries up to 200 times with 25 ms sleeps, about 5 s plus looper time. It returns the first
     * non-null list, otherwise it fails.
     */
    private fun listed(viewModel: MissionLibraryViewModel): List<AirlineEntity> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.allAirline.value?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("the library never listed")
    }

    @Test
    fun savedMissionIsListedAgain() {
        // The first view model saves field-a, and the wait makes sure the save is stored before a
        // second view model reads it.
        listed(MissionLibraryViewModel().also { it.insertMissionFile("field-a") }) // lists once saved
        val entries = listed(MissionLibraryViewModel().also { it.loadMissionFile() }) // a new screen
        // The unnamed first entry is the create tile, so the saved mission is at index 1.
        assertEquals(listOf("", "field-a"), entries.map { it.name }) // the "create" tile comes first
        assertEquals(MissionType.Waypoint.value, entries[1].missionType)
        // The saved file must contain at least one item with command 16.
        assertTrue(File(entries[1].filePath).readText().contains("\"command\":16"))
    }

    @Test
    fun planFileIsParsedBackToTheSameWaypoints() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "route.plan")
        file.writeText(Gson().toJson(PlanTransformer.instance.exportPlan()))
        var parsed: Boolean? = null
        MissionFileManager.instance.parse(file.path, MissionType.Waypoint, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) { parsed = data }
            override fun onError(error: HEQError?) { parsed = false }
        })
        // A single idle lets a callback posted to the main looper set parsed.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, parsed)
        val back = MissionModel.instance.waypointList
        assertEquals(points.size, back.size)
        // Compares the points pairwise in order after checking that the sizes match.
        points.zip(back).forEach { (p, w) -> // the .plan keeps degrees as 32-bit floats: about 0.1 m
            assertEquals(p.first, w.coordinate.latitude, 2e-6)
            assertEquals(p.second, w.coordinate.longitude, 2e-6)
            assertEquals(p.third, w.altitude, 0.01f)
        }
    }

    @Test
    fun cameraActionsOfAPlanFileAreParsedBack() {
        val actuators = listOf(CameraTriggerDistanceActuator().apply { enable = true; distance = 30f },
            CameraTriggerIntervalActuator().apply { enable = true; time = 2f }, StartImageCaptureActuator().apply { interval = 2; totalImages = 3 })
        // Every action gets a reach trigger at waypoint 1, so all three must come back with
        // startIndex 1.
        actuators.forEach { MissionModel.instance.waypointActionList.add(WaypointAction.Builder().setTrigger(WaypointReachTrigger().apply { startIndex = 1 }).setActuator(it).build()) }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "camera.plan")
        file.writeText(Gson().toJson(PlanTransformer.instance.exportPlan()))
        // The assertions follow without idling the looper, so they rely on parse having filled
        // waypointActionList before it returns.
        MissionFileManager.instance.parse(file.path, MissionType.Waypoint, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {}
            override fun onError(error: HEQError?) {}
        })

        val back = MissionModel.instance.waypointActionList
        assertEquals(listOf(1, 1, 1), back.map { it.trigger!!.startIndex })
        assertEquals(30f, (back[0].actuator as CameraTriggerDistanceActuator).distance)
        assertEquals(2f, (back[1].actuator as CameraTriggerIntervalActuator).time)
        assertEquals(2 to 3, (back[2].actuator as StartImageCaptureActuator).let { it.interval to it.totalImages })
    }

    @Test
    fun planFileWithAFencePolygonIsParsed() {
        // Replaces the exported empty polygon list with one inclusion fence of three vertices. The
        // check below confirms the replace found its target text.
        val fence = "\"polygons\":[{\"inclusion\":true,\"polygon\":[[30.0,120.0],[30.0,120.01],[30.01,120.0]],\"version\":1}]"
        val file = File(RuntimeEnvironment.getApplication().filesDir, "fenced.plan")
        file.writeText(Gson().toJson(PlanTransformer.instance.exportPlan()).replace("\"polygons\":[]", fence))
        var parsed: Boolean? = null
        MissionFileManager.instance.parse(file.path, MissionType.Waypoint, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) { parsed = data }
            override fun onError(error: HEQError?) { parsed = false }
        })

        // If the exported JSON had no exact "polygons":[] the file would be unchanged; this
        // assertion catches that.
        assertTrue(file.readText().contains(fence))
        assertEquals(true, parsed)
        assertEquals(points.size, MissionModel.instance.waypointList.size)
    }

    @Test
    fun fileThatIsNotAPlanIsReportedAsAnError() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "notes.plan")
        // Either onError or onData(false) gives false; an unanswered parse leaves null and fails.
        file.writeText("not a plan")
        var parsed: Boolean? = null
        MissionFileManager.instance.parse(file.path, MissionType.Waypoint, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) { parsed = data }
            override fun onError(error: HEQError?) { parsed = false }
        })

        assertEquals(false, parsed)
    }

    /** J24: a mission saved on the mission screen is listed in the library, opened from there and deleted. */
    @Test
    @Config(application = MyApplication::class, qualifiers = "w800dp-h480dp")
    fun savedMissionIsListedOpenedAndDeleted() {
        // This test alone runs with MyApplication and a wide screen, because it drives real
        // activities.
        startApp()
        val screen = MissionScreen(com.galsatro.mission.enums.MissionType.Waypoint)
        val planned = listOf(30.001 to 119.998, 30.001 to 120.002, 29.998 to 120.002)
        // Each tap adds one planned point to the mission on the map.
        planned.forEach { (lat, lng) -> screen.tap(lat, lng) }
        screen.view<View>(R.id.save).performClick()
        // Names the mission field-b in the save dialog and confirms.
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(R.id.input).setText("field-b") }.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(File(screen.activity.getExternalFilesDir("mission"), "field-b.kml").exists())

        screen.view<View>(R.id.library).performClick()
        // Opens the library from the intent the mission screen just started.
        val library = Robolectric.buildActivity(MissionLibraryActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
        val list = library.findViewById<RecyclerView>(R.id.recyclerView)
        // Looks only at the list's current child views, so it returns null until the entry is
        // bound.
        fun entry(name: String) = list.children.firstOrNull { it.findViewById<TextView>(R.id.airline_name)?.text == name }
        until("the saved mission listed") { entry("field-b") != null }
        entry("field-b")!!.performClick()
        val opened = shadowOf(library).nextStartedActivity
        // The opened intent must carry MissionType 0; -1 is returned only when the extra is
        // missing.
        assertEquals(0, opened.getIntExtra("MissionType", -1))
        assertTrue(File(opened.getStringExtra("planPath")!!).readText().contains("\"command\":16"))

        val reopened = MissionScreen(com.galsatro.mission.enums.MissionType.Waypoint, opened = opened)
        val points = reopened.fragment<AirlineFragment>().waypointMission!!.getWayPoints()
        until("the mission shown") { points.size == planned.size }
        // Rounding to 4 decimals absorbs the tap-to-coordinate error, for example 30.00104 becomes
        // 30.001, which matches the planned point.
        assertEquals(planned, points.map { Math.round(it.heqLatLng.latitude * 1e4) / 1e4 to Math.round(it.heqLatLng.longitude * 1e4) / 1e4 })

        // A long press followed by a click on bottom_bar is the path that must delete the entry.
        entry("field-b")!!.performLongClick()
        library.findViewById<View>(R.id.bottom_bar).performClick()
        until("the mission deleted") { library.viewModel.allAirline.value?.none { it.name == "field-b" } == true }
        // field-b was the only saved mission, so the empty view shows.
        assertEquals(View.VISIBLE, library.findViewById<View>(R.id.empty_menu).visibility) // it was the only one
    }
}
