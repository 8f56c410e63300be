package com.galsatro.flight

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.utils.MapUtils
import com.galsatro.ui.activities.MainActivity
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J5: the map of the flight screen shows the aircraft, home, geofence, flight path, map type and no-fly zones. */
class FlightMapTest : FlightScreen() {
    private val map get() = activity.findViewById<com.galsatro.ui.widget.MapContainer>(R.id.map_view).getMapWidget().map.map as MapboxMap
    private fun markerAt(lat: Double, lng: Double) =
        map.annotations.filterIsInstance<Marker>().any { Math.abs(it.position.latitude - lat) < 1e-6 && Math.abs(it.position.longitude - lng) < 1e-6 }
    /**
     * All polylines drawn in the given colour.
     */
    private fun lines(color: Int) = map.annotations.filterIsInstance<Polyline>().filter { it.color == color }

    @get:Rule val test = TestName()

    override fun settings() {
        // The geofence radius is stored before the app starts, except in the test that answers it
        // only after the map is removed.
        if (test.methodName != "geofenceAnsweredOnceTheMapIsOffTheScreen") vehicle.setParam("GF_MAX_HOR_DIST", 500f, 9)
    }

    @Test
    fun aircraftHomeGeofencePathTypeAndZones() {
        vehicle.setPosition(30.002, 120.001, 30f)
        vehicle.setArmed(true)
        await("aircraft and home markers, the geofence") {
            // Home is the vehicle's start position in FlightScreen. Both markers and a red line
            // are needed before the fence is measured.
            markerAt(30.002, 120.001) && markerAt(30.001, 120.0) && lines(Color.RED).isNotEmpty()
        }
        val fence = lines(Color.RED).single().points
        // Every fence point must lie 500 m, within 2 m, from home, which matches the radius set in
        // settings.
        fence.forEach { assertEquals(500.0, MapUtils.calculateLineDistance(HEQLatLng(30.001, 120.0), HEQLatLng(it.latitude, it.longitude)).toDouble(), 2.0) }

        vehicle.setPosition(30.003, 120.001, 30f) // flying: the path is drawn
        // A single yellow path holding both the first and the moved latitudes.
        await("the flight path") { lines(Color.YELLOW).singleOrNull()?.points?.map { it.latitude }?.containsAll(listOf(30.002, 30.003)) == true }

        activity.findViewById<View>(R.id.switch_style).performClick()
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.style_satellite).performClick()
        // After the satellite choice, the map style's URI must name satellite.
        assertTrue(map.style!!.uri.contains("satellite"))

        vehicle.setPosition(30.0002, 120.0001, 30f) // near the middle of sample zone A
        await("the aircraft moved") { markerAt(30.0002, 120.0001) }
        activity.findViewById<View>(R.id.center).performClick() // the map centred on the aircraft
        await("the no-fly zone near the aircraft") {
            // A zone polygon with a vertex at 30.01, 119.99 must appear once the map is centred
            // near it.
            map.annotations.filterIsInstance<Polygon>().any { p -> p.points.any { it.latitude == 30.01 && it.longitude == 119.99 } }
        }

        screen.pause().stop().destroy() // the flight screen closed and opened again shows the type chosen last
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // runCatching covers the new map or its style still being null while loading. Failures
        // count as not ready yet.
        await("the stored map type") { runCatching { map.style!!.uri.contains("satellite") }.getOrDefault(false) }
    }

    @Test
    fun mapTakenOffTheScreenLeavesOtherViewsPostedWork() {
        var ran = false
        // A runnable posted to another view must still run after the map view is removed.
        activity.findViewById<View>(R.id.center).post { ran = true }
        activity.findViewById<View>(R.id.map_view).let { (it.parent as ViewGroup).removeView(it) }
        pause(100)
        assertTrue(ran)
    }

    @Test
    fun geofenceAnsweredOnceTheMapIsOffTheScreen() {
        val errors = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val printed = RxJavaPlugins.getErrorHandler()
        // Errors are collected and still passed to any earlier handler.
        RxJavaPlugins.setErrorHandler { errors += it; printed?.accept(it) }
        vehicle.setPosition(30.002, 120.001, 30f)
        // The aircraft marker shows that the map is following and has asked for the fence radius.
        await("the map following the aircraft") { markerAt(30.002, 120.001) } // it has asked for the fence radius
        activity.findViewById<View>(R.id.map_view).let { (it.parent as ViewGroup).removeView(it) }
        // The radius is answered only after the map view is gone. The 2.5 s pause lets that answer
        // arrive, and no null-pointer error may reach RxJava.
        vehicle.setParam("GF_MAX_HOR_DIST", 500f, 9) // the radius answered at the next ask
        pause(2500)
        assertTrue(errors.none { it is NullPointerException })
    }
}
