/*
 * Builds a MapWidget under Robolectric and checks marker taps, polylines, screen projection,
 * line-plot parsing and moving a PlotComponent between widgets. readyWidget is the shared start:
 * it initialises the map, lays it out at 800 x 600, idles the main looper until the ready callback
 * has run, then moves the camera to centre at zoom 15. touch sends down and up events at a point
 * the projection gives, so a pair of them acts as a tap. Drawn annotations are read from the
 * underlying MapboxMap reached through map.map.
 */
package com.galsatro.mapkit.map

import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions
import com.galsatro.mapkit.plot.LineGeometry
import com.galsatro.mapkit.plot.PlotComponent
import com.galsatro.mapkit.plot.PlotEntity
import com.galsatro.mapkit.plot.PlotType
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapWidgetTest {
    private val centre = HEQLatLng(30.0, 120.0)

    /** An 800 x 600 map, centred on [centre] at zoom 15. */
    private fun readyWidget(): MapWidget {
        val widget = MapWidget(RuntimeEnvironment.getApplication())
        var ready = false
        widget.initMapLibreMap("token") { ready = true }
        // The map must be measured and laid out before the projection can map screen points.
        widget.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        widget.layout(0, 0, 800, 600)
        // The ready callback runs only when the main looper is idled; asserting ready makes an
        // unready map fail here rather than later.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ready)
        widget.map.moveCamera(HEQCameraUpdateFactory.newCameraPosition(HEQCameraPosition(centre, 15f)))
        return widget
    }

    private fun touch(widget: MapWidget, action: Int, p: Point) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are equal and meta state is 0; the point becomes the event's x
        // and y.
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p.x.toFloat(), p.y.toFloat(), 0))
    }

    @Test
    fun markerAndPolylineAddedThroughTheMapAreFoundOnIt() {
        val widget = readyWidget()
        val map = widget.map
        val marker = map.addMarker(HEQMarkerOptions().position(HEQLatLng(30.001, 120.002)).anchor(0.5f, 0.5f))
        map.addPolyline(HEQPolylineOptions().add(centre).add(HEQLatLng(30.01, 120.01)))
        var clicked: HEQMarker? = null
        map.setOnMarkerClickListener { clicked = it; true }

        // A tap at the marker's own projected position must reach the listener set above with that
        // same marker.
        val onScreen = map.projection.toScreenLocation(marker.position)
        touch(widget, MotionEvent.ACTION_DOWN, onScreen)
        touch(widget, MotionEvent.ACTION_UP, onScreen)
        assertSame(marker, clicked)

        // Only one polyline was added, so single() also checks that nothing else was drawn.
        val lines = (map.map as MapboxMap).annotations.filterIsInstance<Polyline>()
        assertEquals(listOf(30.0 to 120.0, 30.01 to 120.01), lines.single().points.map { it.latitude to it.longitude })
    }

    @Test
    fun screenPointProjectsToACoordinateAndBack() {
        val projection = readyWidget().map.projection
        // (400, 300) is the middle of the 800 x 600 view, so it maps back to centre within 1e-9.
        val middle = projection.fromScreenLocation(Point(400, 300))
        assertEquals(centre.latitude, middle.latitude, 1e-9)
        assertEquals(centre.longitude, middle.longitude, 1e-9)

        val corner = projection.fromScreenLocation(Point(123, 456))
        // (123, 456) lies left of the middle and, since screen y grows downward, below it, which
        // gives lower latitude and longitude. The round trip must land exactly on the same Point.
        assertTrue(corner.latitude < centre.latitude && corner.longitude < centre.longitude)
        assertEquals(Point(123, 456), projection.toScreenLocation(corner))
    }

    @Test
    fun storedLinePlotReadsBackItsLine() {
        // Sets only the type and the raw JSON; geometry is then read from geometryJson.
        val plot = PlotEntity().apply { // as a store fills it, field by field
            plotType = PlotType.LINE
            geometryJson = """{"line": [{"latitude": 30.0, "longitude": 120.0}, {"latitude": 30.01, "longitude": 120.01}]}"""
        }
        assertEquals(listOf(30.0 to 120.0, 30.01 to 120.01), (plot.geometry as LineGeometry).line.map { it.latitude to it.longitude })
    }

    /** A plot component taken off one map leaves its clicks to the map's own listener, and draws on the next map it is put on. */
    @Test
    fun plotComponentMovedToAnotherMap() {
        MapKitInit.setApplication(RuntimeEnvironment.getApplication())
        val first = readyWidget()
        var clicked: HEQMarker? = null
        first.map.setOnMarkerClickListener { clicked = it; true }
        val plots = PlotComponent()
        first.addComponent(plots)
        plots.addPoint(HEQLatLng(30.001, 120.002))
        // The component is removed after drawing, and its marker stays on the first map, as
        // single() checks.
        first.removeComponent(plots)
        val point = (first.map.map as MapboxMap).annotations.filterIsInstance<Marker>().single()
        val onScreen = first.map.projection.toScreenLocation(HEQLatLng(point.position.latitude, point.position.longitude))
        touch(first, MotionEvent.ACTION_DOWN, onScreen)
        touch(first, MotionEvent.ACTION_UP, onScreen)
        // The click now reaches the map's own listener instead of the removed component.
        assertNotNull("the map's own listener has the click", clicked)

        val second = readyWidget()
        second.addComponent(plots)
        plots.addPoint(HEQLatLng(30.002, 120.001))
        // Only the point added after the move is drawn on the second map.
        assertEquals(1, (second.map.map as MapboxMap).annotations.filterIsInstance<Marker>().size)
    }
}
