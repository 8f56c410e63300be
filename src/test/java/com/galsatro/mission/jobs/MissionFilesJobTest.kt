/*
 * Imports waypoint missions through the mission library's import button, with Robolectric handing
 * back the file picker's result. For each import it checks the points the app loads and the points
 * in the .plan the library stores. Three hand-written files come first: .plan JSON, KML and WPL
 * text. Then come a .kml saved from the mission screen and a .kmz written by the waypoint editor.
 * Every check reads MissionModel.instance, which the app shares. startApp must run before
 * MissionScreen, because the screen starts from the overview that startApp opens.
 */
package com.galsatro.mission.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.mission.R
import com.galsatro.mission.activity.MissionLibraryActivity
import com.galsatro.mission.database.MissionDatabase
import com.galsatro.mission.viewmodel.WaypointViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.concurrent.thread

/** J25: mission files imported into the library, and those the app writes read back to the same points. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp")
class MissionFilesJobTest {
    private val planned = listOf(30.001 to 119.998, 30.001 to 120.002, 29.998 to 120.002)
    /**
     * Rounds to four decimals, about 11 m of latitude, so small errors from the formats vanish:
     * 30.00099 gives 300009.9, which rounds to 300010 and becomes 30.001.
     */
    private fun rounded(points: List<LocationCoordinate2D>) = points.map { Math.round(it.latitude * 1e4) / 1e4 to Math.round(it.longitude * 1e4) / 1e4 }

    private fun handMade(name: String, text: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(text.trimIndent()) }

    /** The points of a mission file as the app reads it. */
    private fun read(path: String): List<Pair<Double, Double>> {
        // Either callback ends the wait. The points are then taken from MissionModel.instance, not
        // from the callback's Boolean.
        var done = false
        MissionFileManager.instance.parse(path, MissionType.Waypoint, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) { done = true }
            override fun onError(error: HEQError?) { done = true }
        })
        until("$path read") { done }
        return rounded(MissionModel.instance.waypointList.map { it.coordinate })
    }

    /**
     * Assigned in the test before import uses it, since import starts from this screen's library
     * button.
     */
    private lateinit var screen: MissionScreen

    /** Imports [file] from the import button of the library the mission screen opens, as the file picker returns it; gives the library's own .plan of it. */
    private fun import(file: File, name: String): String {
        screen.view<View>(R.id.library).performClick()
        // Under Robolectric the click only records the library's intent, so the test builds the
        // activity from that intent.
        val library = Robolectric.buildActivity(MissionLibraryActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
        library.findViewById<View>(R.id.group_import_kml).performClick()
        val picker = shadowOf(library).nextStartedActivityForResult
        // Feeds a file Uri back as the picker's result, as though the user had chosen the file.
        shadowOf(library).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Only a .kml import opens a dialog, and the test picks the waypoint entry in it.
        if (file.name.endsWith(".kml")) ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_waypoint).performClick()
        until("${file.name} in the library") { library.viewModel.allAirline.value?.any { it.name == name } == true }
        assertEquals(planned, rounded(MissionModel.instance.waypointList.map { it.coordinate })) // as imported
        // single fails if the name is missing or listed twice. The tables cleared at the start
        // keep each name unique.
        return library.viewModel.allAirline.value!!.single { it.name == name }.filePath
    }

    @Test
    fun filesImportToTheSamePointsAndWrittenFilesImportBack() {
        startApp()
        // Room refuses the main thread. join keeps the screen from opening before the old library
        // entries are gone.
        thread { MissionDatabase.getDatabase().clearAllTables() }.join()
        // The app's own MissionType, not the SDK one imported for parse.
        screen = MissionScreen(com.galsatro.mission.enums.MissionType.Waypoint)
        // Items 4 to 6 of params hold latitude, longitude and altitude.
        val plan = handMade("route-plan.plan", """
            {"fileType": "Plan", "groundStation": "QGroundControl", "version": 1,
             "mission": {"version": 2, "firmwareType": 12, "vehicleType": 2, "cruiseSpeed": 10, "hoverSpeed": 5,
              "plannedHomePosition": [30.0, 120.0, 10], "items": [
               {"type": "SimpleItem", "autoContinue": true, "command": 16, "doJumpId": 1, "frame": 3, "params": [0, 0, 0, null, 30.001, 119.998, 50]},
               {"type": "SimpleItem", "autoContinue": true, "command": 16, "doJumpId": 2, "frame": 3, "params": [0, 0, 0, null, 30.001, 120.002, 50]},
               {"type": "SimpleItem", "autoContinue": true, "command": 16, "doJumpId": 3, "frame": 3, "params": [0, 0, 0, null, 29.998, 120.002, 50]}]},
             "geoFence": {"circles": [], "polygons": [], "version": 2}, "rallyPoints": {"points": [], "version": 2}}""")
        // KML coordinates put longitude first, then latitude and altitude.
        val kml = handMade("route-kml.kml", """
            <?xml version="1.0" encoding="UTF-8"?>
            <kml xmlns="http://www.opengis.net/kml/2.2"><Document><name>by hand</name>
              <Placemark><name>1</name><Point><coordinates>119.998,30.001,50</coordinates></Point></Placemark>
              <Placemark><name>2</name><Point><coordinates>120.002,30.001,50</coordinates></Point></Placemark>
              <Placemark><name>3</name><Point><coordinates>120.002,29.998,50</coordinates></Point></Placemark>
            </Document></kml>""")
        val wpl = handMade("route-wpl.txt", """
            QGC WPL 110
            0	0	3	16	0	0	0	0	30.001	119.998	50	1
            1	0	3	16	0	0	0	0	30.001	120.002	50	1
            2	0	3	16	0	0	0	0	29.998	120.002	50	1""")
        // The expected names show that the library lists .plan and .kml files without their
        // extension but keeps .txt.
        listOf(plan to "route-plan", kml to "route-kml", wpl to "route-wpl.txt").forEach { (file, name) ->
            assertEquals(planned, read(import(file, name))) // and the library's .plan of it reads back
        }

        // At zoom 15 a pixel is about 2 m, well inside the 5.5 m that rounding to 1e-4 degree of
        // latitude absorbs, so each tap rounds back to its planned point.
        planned.forEach { (lat, lng) -> screen.tap(lat, lng) } // the save on the mission screen writes a .kml
        screen.view<View>(R.id.save).performClick()
        // The name typed here, field-c, becomes the .kml in the external "mission" folder that is
        // imported next.
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(R.id.input).setText("field-c") }.findViewById<View>(R.id.btn_confirm).performClick()
        import(File(screen.activity.getExternalFilesDir("mission"), "field-c.kml"), "field-c")

        val editor = WaypointViewModel() // the waypoint v2 editor saves a .kmz
        // Each point gets its position in the list as its index before the editor builds the
        // mission.
        planned.forEachIndexed { i, (lat, lng) -> editor.addWaypoint(Waypoint().also { it.index = i; it.coordinate = LocationCoordinate2D(lat, lng) }) }
        editor.buildMission()
        // Exactly one .kmz must be in the folder. The screen's save left a .kml there, which the
        // filter skips.
        val kmz = screen.activity.getExternalFilesDir("mission")!!.listFiles()!!.single { it.name.endsWith(".kmz") }
        import(kmz, kmz.name)
    }
}
