/*
 * Plans waypoint missions by tapping and dragging on the map, then reads the AirlineFragment's
 * live waypoint list. It checks placement and point types, insertion on a leg, a drag, the
 * flight-radius limit and the altitude chart's x as distance along the route. A second test
 * removes points through the mission and finds leg markers by position. A third checks that two
 * clicks on the edit control save a folder named after the mission.
 */
package com.galsatro.mission.jobs

import android.view.View
import com.github.mikephil.charting.data.LineDataSet
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.utils.MapUtils
import com.galsatro.mission.R
import com.galsatro.mission.enums.MissionType
import com.galsatro.mission.fragment.AirlineFragment
import com.galsatro.mission.widget.HEQLineChart
import com.galsatro.ui.fragments.mission.waypoint.WaypointFragment
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J20: a waypoint mission planned on the map, with its altitude profile under it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp")
class WaypointMissionJobTest {
    @Test
    fun waypointsArePlacedInsertedDraggedKeptInsideTheGeofenceAndProfiled() {
        startApp()
        // Set on the SDK's flight data before the screen opens, so the limit is in place for the
        // far tap below.
        HEQSDKManager.instance.flightController.flightData.settingParam.maxFlightRadius = 500f // as read from the aircraft
        val screen = MissionScreen(MissionType.Waypoint)
        // The radius limit is measured from this home.
        screen.map.updateHomeLocation(HOME) // the map container follows the aircraft's home
        // The mission's own list, so later reads see each insert, drag and removal.
        val points = screen.fragment<AirlineFragment>().waypointMission!!.getWayPoints()
        // Rounds to 1e-4 degree, about 11 m, well above the 2 m pixel error; 30.00103 becomes
        // 30.001.
        fun at() = points.map { Math.round(it.heqLatLng.latitude * 1e4) / 1e4 to Math.round(it.heqLatLng.longitude * 1e4) / 1e4 } // a pixel is 2 m

        screen.tap(30.001, 119.998)
        screen.tap(30.001, 120.002)
        screen.tap(29.998, 120.002)
        assertEquals(listOf(30.001 to 119.998, 30.001 to 120.002, 29.998 to 120.002), at())
        // The first point placed becomes the takeoff; later ones are plain waypoints.
        assertEquals(listOf(WaypointType.TAKEOFF, WaypointType.WAYPOINT, WaypointType.WAYPOINT), points.map { it.type })

        screen.tap(30.001, 120.0) // the middle of the first leg: a point goes in there
        assertEquals(listOf(30.001 to 119.998, 30.001 to 120.0, 30.001 to 120.002, 29.998 to 120.002), at())

        // Drags from the point's current position to the new one.
        screen.drag(points[1].heqLatLng, HEQLatLng(30.002, 120.0)) // the new point is the selected one
        assertEquals(30.002 to 120.0, at()[1])
        // A point's distance is the length of the leg from the point before it, within 0.5 m.
        assertEquals(MapUtils.calculateLineDistance(points[0].heqLatLng, points[1].heqLatLng), points[1].distance, 0.5f)

        screen.tap(30.0, 120.006) // 578 m from home, beyond the 500 m fence
        // The point past the limit is not added.
        assertEquals(4, points.size)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_mission_waypoint_over_far_limit), ShadowToast.getTextOfLatestToast())

        val profile = screen.view<HEQLineChart>(R.id.heqchart)
        fun entries() = (profile.data.dataSets[0] as LineDataSet).values
        var x = 0f
        // Each chart x is the running sum of leg distances, starting at 0; entry 1 sits at
        // points[1].distance.
        points.forEachIndexed { i, p -> if (i > 0) x += p.distance; assertEquals(x, entries()[i].x, 0.01f) } // along the route
        screen.enter(R.id.all_altitude_value, "80")
        // One altitude entry sets all four points and their chart y values.
        assertEquals(List(4) { 80f }, entries().map { it.y })
    }

    @Test
    fun removedWaypointsTakeTheirLegsOffTheMap() {
        startApp()
        val screen = MissionScreen(MissionType.Waypoint)
        val mission = screen.fragment<AirlineFragment>().waypointMission!!
        val points = mission.getWayPoints()
        // Matches a marker within 5e-5 degree, a few metres.
        fun marked(lat: Double, lng: Double) = (screen.map.map.map as MapboxMap).annotations.filterIsInstance<Marker>()
            .any { Math.abs(it.position.latitude - lat) < 5e-5 && Math.abs(it.position.longitude - lng) < 5e-5 } // a pixel is 2 m
        listOf(30.001 to 119.998, 30.001 to 120.002, 29.998 to 120.002, 29.998 to 119.998).forEach { (lat, lng) -> screen.tap(lat, lng) }

        // Removing (30.001, 120.002) joins (30.001, 119.998) to (29.998, 120.002), whose middle is
        // (29.9995, 120.0).
        mission.removeWayPoint(points[1]) // a middle point: its two legs become one
        assertTrue(marked(29.9995, 120.0)) // the new leg's middle
        assertFalse(marked(29.9995, 120.002)) // the middle of a leg that is gone

        mission.removeWayPoint(points[0]) // the first point
        assertEquals(listOf(29.998 to 120.002, 29.998 to 119.998), points.map { Math.round(it.heqLatLng.latitude * 1e4) / 1e4 to Math.round(it.heqLatLng.longitude * 1e4) / 1e4 })
        // The new first point has no leg before it, so its distance is 0.
        assertEquals(0f, points[0].distance)
        assertFalse(marked(29.9995, 120.0))
        // The remaining leg runs from (29.998, 120.002) to (29.998, 119.998), with its middle at
        // (29.998, 120.0).
        assertTrue(marked(29.998, 120.0))
    }

    @Test
    fun leavingEditModeSavesInTheMissionsOwnFolder() {
        startApp()
        val screen = MissionScreen(MissionType.Waypoint)
        val page = WaypointFragment()
        // commitNow() builds the page's view at once, so requireView() below works.
        screen.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.waypointViewModel.missionName.value = "route-w"
        val edit = page.requireView().findViewById<View>(com.galsatro.R.id.mission_edit)
        edit.performClick() // edit
        edit.performClick() // and save
        assertTrue(File(screen.activity.getExternalFilesDir("Mission"), "route-w").isDirectory)
    }
}
