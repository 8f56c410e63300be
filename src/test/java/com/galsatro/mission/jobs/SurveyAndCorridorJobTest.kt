/*
 * Checks the survey and corridor mission screens through MissionScreen taps and field entries.
 * Line spacing is compared with a camera footprint model fixed here, and line counts with the
 * field's north–south size. Distances and areas come from SurveyUtil's metres between points.
 * Other tests check that a 100% overlap is refused, that MissionLoadManager hides the survey
 * fragment when another type is shown, and that edit mode saves a folder named after the mission.
 */
package com.galsatro.mission.jobs

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mission.R
import com.galsatro.mission.MissionLoadManager
import com.galsatro.mission.SurveyUtil
import com.galsatro.mission.enums.MissionType
import com.galsatro.mission.fragment.SurveyFragment
import com.galsatro.ui.fragments.mission.mapping2d.Mapping2DFragment
import com.galsatro.ui.viewmodel.Mapping2DViewModel
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * J21, J22: survey and corridor missions set up on the map and in their panels. The shape of the lines themselves
 * is SurveyAndCorridorLinesTest's; here the spacing follows the height, camera and overlap set, and the area shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp")
class SurveyAndCorridorJobTest {
    /**
     * The expected numbers use the same distance function as the app, so only the spacing rule is
     * under test.
     */
    private fun metres(a: LocationCoordinate2D, b: LocationCoordinate2D) = SurveyUtil.calculateLineDistance(a, b)
    /**
     * Distance along the 120.0 meridian, so only latitudes count. northward(29.997, 30.003) spans
     * 0.006 degree, about 667 m.
     */
    private fun northward(lat1: Double, lat2: Double) = metres(LocationCoordinate2D(lat1, 120.0), LocationCoordinate2D(lat2, 120.0))
    /**
     * Reads the second line of the area text without its " m²" suffix. It throws if there is no
     * second line or the rest is not a plain number.
     */
    private fun shownArea(screen: MissionScreen) = screen.view<TextView>(R.id.survey_area).text.split("\n")[1].removeSuffix(" m²").toDouble()
    /** The camera's ground footprint across the track, less the side overlap (the 23 mm sensor behind a 25 mm lens). */
    private fun spacing(height: Double, sideOverlap: Int) = 23.0 * height / 25.0 * (1 - sideOverlap / 100.0)

    @Test
    fun surveyFieldIsFlownInLinesSpacedByHeightCameraAndOverlapAndItsAreaShown() {
        startApp()
        val screen = MissionScreen(MissionType.Mapping2D)
        screen.tap(30.0, 120.0) // an empty survey starts as a field of 0.006 degrees around the tap
        screen.enter(R.id.all_altitude_value, "80")
        screen.enter(R.id.side_overlap, "60")

        // Each distinct latitude is one east–west line of the survey, so the list's size is the
        // line count.
        val lats = screen.fragment<SurveyFragment>().surveyControl!!.survey.map { it.latitude }.distinct().sorted()
        // spacing(80, 60) is 23·80/25·0.4 = 29.44 m. Then about 667 / 29.44 ≈ 22.7, rounded up,
        // gives 23 lines.
        assertEquals(Math.ceil(northward(29.997, 30.003) / spacing(80.0, 60)).toInt(), lats.size)
        // Every pair of neighbouring lines must be 29.44 m apart, give or take 0.3 m.
        lats.zipWithNext().forEach { (a, b) -> assertEquals(spacing(80.0, 60), northward(a, b), 0.3) }
        // About 667 m north–south times about 578 m east–west at latitude 30, allowed 0.5% either
        // way.
        val field = northward(29.997, 30.003) * metres(LocationCoordinate2D(30.0, 119.997), LocationCoordinate2D(30.0, 120.003))
        assertEquals(field, shownArea(screen), field * 0.005)
    }

    @Test
    fun corridorIsFlownInPassesAcrossItsWidthAndItsAreaShown() {
        startApp()
        val screen = MissionScreen(MissionType.MappingStrip)
        screen.tap(30.0, 119.997) // the centre line, west to east
        screen.tap(30.0, 120.003)
        screen.enter(R.id.all_altitude_value, "50")
        // spacing(50, 50) = 23·50/25·0.5 = 23 m, so a width of 92 m holds 4 gaps.
        screen.enter(R.id.side_overlap, "50") // 23 m between passes
        screen.enter(R.id.width, "92")

        // The route is the only cyan polyline on the map; single() fails otherwise.
        val route = (screen.map.map.map as MapboxMap).annotations.filterIsInstance<Polyline>().single { it.color == Color.CYAN }
        // Rounding to 1e-7 degree merges the two ends of each pass into one latitude, and turns
        // add none.
        val passes = route.points.map { Math.round(it.latitude * 1e7) / 1e7 }.distinct() // as drawn on the map, with turns
        // Signed metres from the centre line, south negative, sorted from south to north.
        val offsets = passes.map { Math.signum(it - 30.0) * northward(30.0, it) }.sorted()
        assertEquals(5, passes.size) // one edge plus width / spacing passes
        offsets.zipWithNext().forEach { (a, b) -> assertEquals(spacing(50.0, 50), b - a, 0.3) }
        // The outer passes lie the full width apart.
        assertEquals(92.0, offsets.last() - offsets.first(), 0.5)
        val strip = 92.0 * metres(LocationCoordinate2D(30.0, 119.997), LocationCoordinate2D(30.0, 120.003))
        // The shown area is the width times the centre line's length, within 0.5%.
        assertEquals(strip, shownArea(screen), strip * 0.005)
    }

    @Test
    fun corridorOverlapOfAHundredPercentIsRefused() {
        startApp()
        val screen = MissionScreen(MissionType.MappingStrip)
        screen.enter(R.id.front_overlap, "100") // photos no distance apart

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_mission_param_unreasonable), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showingAnotherMissionTypeHidesTheOneShownBefore() {
        startApp()
        val screen = MissionScreen(MissionType.MappingStrip)
        // Bound to the same activity and map and placed in mission_fragment, so its fragments are
        // the ones the test reads from the activity.
        val manager = MissionLoadManager().apply { with(screen.activity); attachMap(screen.map); into(com.galsatro.R.id.mission_fragment) }
        manager.show(MissionType.Mapping2D)
        idle()
        manager.show(MissionType.Waypoint)
        idle()
        // The !! fails if no fragment has the tag survey, which the Mapping2D show added.
        assertTrue(screen.activity.supportFragmentManager.findFragmentByTag("survey")!!.isHidden)
    }

    @Test
    fun leavingSurveyEditModeSavesInTheMissionsOwnFolder() {
        startApp()
        val screen = MissionScreen(MissionType.Mapping2D)
        val page = Mapping2DFragment()
        screen.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The view model scoped to this page is the one it reads, so the name set here names the
        // saved folder.
        ViewModelProvider(page)[Mapping2DViewModel::class.java].missionName.value = "field-s"
        val edit = page.requireView().findViewById<View>(com.galsatro.R.id.mission_edit)
        edit.performClick() // edit
        edit.performClick() // and save
        // The folder sits under the app's external Mission directory.
        assertTrue(File(screen.activity.getExternalFilesDir("Mission"), "field-s").isDirectory)
    }
}
