package com.galsatro.flight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.ui.widget.MapContainer
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.robolectric.Shadows.shadowOf
import android.widget.Chronometer
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.gimbal.GimbalSpeedControlWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standin.g48t.G48TCameraDevice

/** J9: the camera controls of the flight screen drive the G48T camera and show what it reports. */
class CameraControlTest : FlightScreen() {
    /**
     * A getter, so the chain from the map container down to the MapboxMap is walked again on each
     * use, against whichever activity is current.
     */
    private val map get() = activity.findViewById<MapContainer>(R.id.map_view).getMapWidget().map.map as MapboxMap
    /**
     * True if any marker lies within 1e-6 degrees of the point on both axes. The tolerance absorbs
     * floating-point drift in the stored position.
     */
    private fun markerAt(lat: Double, lng: Double) =
        map.annotations.filterIsInstance<Marker>().any { Math.abs(it.position.latitude - lat) < 1e-6 && Math.abs(it.position.longitude - lng) < 1e-6 }
    /**
     * The call inside is the View's own four-argument layout, not a recursion. An exact measure
     * followed by a layout makes the grid lay out its rows, so childCount and getChildAt can see
     * them without a real layout pass.
     */
    private fun RecyclerView.layout(w: Int, h: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
    }
    /** The rectangles the view draws. */
    private fun drawnRects(v: View) = mutableListOf<RectF>().also { rects ->
        v.draw(object : Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)) {
            // Only this drawRect overload is recorded; the other overloads draw nothing into the
            // list. Each rectangle is copied, so later changes to the passed object do not alter
            // what was recorded.
            override fun drawRect(rect: RectF, paint: Paint) { rects.add(RectF(rect)) }
        })
    }
    private fun view(parent: Int, id: Int) = activity.findViewById<View>(parent).findViewById<View>(id)
    private fun linkLostAndBack() {
        device.stop()
        await("the camera lost") { HEQSDKModel.instance.cameraConnectProcessor.value == false }
        device.start(1030, 6665, 6660)
        await("the camera back") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        // Gives the controls time to read the camera's state again, as fpvLarge does after the
        // first connect.
        pause(1500)
    }

    @Before
    fun fpvLarge() {
        // The SD card state is set before the connect wait, so that it is in place when the
        // controls first read the camera.
        device.setSdCard(0, 32000, 30000)
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        activity.findViewById<View>(R.id.fpv).performClick() // the video large, its controls shown
        await("the camera controls") { activity.findViewById<View>(R.id.camera_control).visibility == View.VISIBLE }
        pause(1500) // the controls read the camera's state
    }

    @Test
    fun photoRecordAndZoom() {
        val control = view(R.id.camera_control, R.id.control)
        control.performClick()
        // In the starting mode, a tap takes a photo. The pause after each tap lets the control
        // settle before the next tap.
        await("a photo") { device.photoCount == 1 }
        pause(500)
        control.performClick()
        await("another photo") { device.photoCount == 2 }
        pause(500)

        view(R.id.camera_control, R.id.switch_mode).performClick()
        // The device's mode must read 1 before the same control is tapped to record.
        await("video mode") { device.cameraMode == 1 }
        pause(500)
        control.performClick()
        val duration = view(R.id.camera_control, R.id.record_duration) as Chronometer
        // Recording counts only when the device records and the duration chronometer is shown.
        await("recording") { device.isRecording && duration.visibility == View.VISIBLE }
        pause(500)
        control.performClick()
        await("stopped") { !device.isRecording }

        // A press and a lift 100 ms later at the same point: a single step of zoom, awaited as
        // device value 20 together with "2.0" on screen.
        view(R.id.camera_zoom, R.id.iv_zoom_in).drag(5f, 5f)
        await("zoomed in") { device.zoom == 20 && shows(R.id.camera_zoom, "2.0") }

        val zoomIn = view(R.id.camera_zoom, R.id.iv_zoom_in) // held, then the touch taken away: the zoom stops
        val z = SystemClock.uptimeMillis()
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(z, z, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        await("zooming in") { device.zoom > 20 }
        // The press ends with CANCEL rather than UP, so the zoom has to stop on a cancelled touch
        // as well as on a lift.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(z, z + 1000, MotionEvent.ACTION_CANCEL, 5f, 5f, 0))
        pause(300)
        // The 300 ms pause lets commands already sent take effect. The zoom read here must then
        // stay unchanged for a further 600 ms.
        val zoom = device.zoom
        pause(600)
        assertEquals(zoom, device.zoom)
    }

    @Test
    fun paletteTrackingLaserAndGimbal() {
        val lens = activity.findViewById<TextView>(R.id.bound_20)
        // The lens switch takes taps only once its listener is set, so the test waits for that
        // listener rather than for visibility.
        await("the lens switch") { lens.hasOnClickListeners() }
        lens.performClick() // the thermal lens
        val palette = view(R.id.thermal_option, R.id.thermal_palette)
        await("the palette button") { palette.visibility == View.VISIBLE }
        palette.performClick()
        // The palette list opens in a popup window, and the grid is found inside that popup's
        // content view.
        val grid = shadowOf(activity.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        await("the palettes") { grid.adapter != null && grid.layout(320, 400).let { grid.childCount > 2 } }
        // A lambda rather than a value: each call finds the row again by its label, because laying
        // out the grid anew may bind different views.
        val rainbow = { (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.name) }.first { it.text == activity.getString(R.string.uxsdk_thermal_palette_rainbow) } }
        val before = device.palette
        (rainbow().parent as View).performClick()
        await("rainbow on the camera and marked") {
            // The grid is laid out again on each check, so that the row's changed text colour is
            // bound before it is read.
            grid.layout(320, 400)
            device.palette != before && rainbow().currentTextColor == activity.getColor(R.color.color_success)
        }

        view(R.id.thermal_option, R.id.track).performClick()
        val fpv = activity.findViewById<View>(R.id.simulate_widget)
        // A drag from (100, 100) to (200, 180) draws the tracking box.
        fpv.drag(100f, 100f, 200f, 180f) // a box drawn round the object
        // The third entry of the device's track box must be above zero, and the box must also be
        // drawn on the video view.
        await("tracking") { device.isTracking && device.trackBox[2] > 0 }
        await("the tracking box drawn") { drawnRects(fpv).isNotEmpty() }

        view(R.id.thermal_option, R.id.track).performClick() // tracking off
        await("tracking stopped") { !device.isTracking }

        device.setLaserDistance(123.4f)
        device.setTarget(30.005, 120.003, 10.0, 30.0)
        view(R.id.thermal_option, R.id.laser_measure).performClick()
        await("the laser target on the map") { device.isLaserOn && markerAt(30.005, 120.003) }
        // The distance is shown as "RNG 123.4 m", and the first location text starts with the
        // target latitude written to seven decimals.
        assertTrue(shows(R.id.laser_measure, "RNG 123.4 m") && texts(activity.findViewById(R.id.laser_location))[0].startsWith("30.0050000"))

        val t = SystemClock.uptimeMillis() // pressed, dragged right and held: the gimbal turns right
        fpv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150f, 150f, 0))
        // The finger moves 100 px to the right of the press and is held there; the yaw is awaited
        // past 5 before the lift.
        fpv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250f, 150f, 0))
        await("the gimbal turning right") { device.yaw > 5 }
        fpv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 250f, 150f, 0))
        pause(300)
        val yaw = device.yaw
        pause(600)
        // After the lift, the yaw must stay within 0.01 over 600 ms.
        assertEquals(yaw, device.yaw, 0.01f) // released: stopped

        val pad = GimbalSpeedControlWidget(activity, null) // the arrow pad: right released and at once pressed again
        activity.findViewById<ViewGroup>(android.R.id.content).addView(pad)
        pause(100)
        val right = pad.findViewById<View>(com.galsatro.uxsdk.R.id.right)
        val s = SystemClock.uptimeMillis()
        right.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        right.dispatchTouchEvent(MotionEvent.obtain(s, s + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The second press comes 30 ms after the release and is never lifted. The yaw must still
        // grow by more than 2 across 1000 ms, so the release must not stop the new hold.
        right.dispatchTouchEvent(MotionEvent.obtain(s + 80, s + 80, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        pause(500)
        val held = device.yaw
        pause(1000)
        assertTrue("still held: still turning", device.yaw > held + 2)
    }

    @Test
    fun thermalOptionsAndControlsAfterAReattach() {
        for (id in listOf(R.id.thermal_option, R.id.camera_control)) {
            val bar = activity.findViewById<ViewGroup>(id)
            val parent = bar.parent as ViewGroup
            val at = parent.indexOfChild(bar)
            parent.removeView(bar)
            parent.addView(bar, at) // detached and attached again, as a reused view is
            // A single child after the reattach: attaching again must not add a second copy of the
            // bar's content.
            assertEquals(1, bar.childCount)
        }
        // The laser tap must still reach the camera through the reattached bar.
        view(R.id.thermal_option, R.id.laser_measure).performClick()
        await("the laser on") { device.isLaserOn }
    }

    @Test
    fun lensSwitchDetached() {
        val lens = activity.findViewById<TextView>(R.id.bound_20)
        await("the lens switch") { lens.hasOnClickListeners() }
        val thermal = HEQSDKManager.getInstance().getCamera()!!.settings!!.infraredSetting!!
        // The listener list is read once and compared after the removal, so the check relies on
        // the field still holding this same list object.
        val listeners = thermal.javaClass.getDeclaredField("thermalVideoModeListeners").apply { isAccessible = true }.get(thermal) as List<*>
        val before = listeners.size
        (lens.parent as ViewGroup).removeView(lens)
        // Detaching the lens switch must remove exactly one listener from the camera's thermal
        // settings.
        assertEquals(before - 1, listeners.size)
    }

    @Test
    fun zoomDetachedAfterAReconnect() {
        // The reconnect comes first, so the checks below cover a widget that bound to the camera a
        // second time.
        linkLostAndBack()
        val zoom = activity.findViewById<ViewGroup>(R.id.camera_zoom)
        zoom.findViewById<View>(R.id.iv_zoom_in).drag(5f, 5f)
        await("zoomed in") { shows(R.id.camera_zoom, "2.0") }
        val lens = activity.findViewById<TextView>(R.id.bound_20)
        lens.performClick() // the thermal lens: its zoom shown
        await("the thermal zoom") { shows(R.id.camera_zoom, "1.0") }
        val parent = zoom.parent as ViewGroup
        parent.removeView(zoom)
        lens.performClick() // the visible lens, with the zoom gone
        pause(1000)
        // While detached, the widget must keep showing the thermal "1.0" and not follow the lens
        // switch. On reattach it must hold one child, not two.
        assertEquals("1.0", zoom.findViewById<TextView>(R.id.zoom_view).text.toString())
        parent.addView(zoom) // attached again
        assertEquals(1, zoom.childCount)
    }

    @Test
    fun pinchZooms() {
        val fpv = activity.findViewById<View>(R.id.simulate_widget)
        val t = SystemClock.uptimeMillis()
        // Builds a touch event with one pointer per x value: ids 0 to n-1, all at y 300.
        fun touch(action: Int, vararg xs: Float) = fpv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xs.size,
            Array(xs.size) { i -> MotionEvent.PointerProperties().apply { id = i } },
            Array(xs.size) { i -> MotionEvent.PointerCoords().apply { x = xs[i]; y = 300f } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        touch(MotionEvent.ACTION_DOWN, 300f)
        // The second finger goes down with pointer index 1 encoded in the action.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300f, 500f)
        touch(MotionEvent.ACTION_MOVE, 250f, 550f)
        // The span goes from 200 to 300 to 600, so this move doubles the span of the move before
        // it. The zoom is awaited at device value 20.
        touch(MotionEvent.ACTION_MOVE, 100f, 700f) // fingers twice as far apart: 2x
        await("zoomed by the pinch") { device.zoom == 20 }
    }

    /** The link lost as a recording is stopped: the stop gets no answer and the camera records on, so the next tap stops it. */
    @Test
    fun stopUnanswered() {
        val control = view(R.id.camera_control, R.id.control)
        view(R.id.camera_control, R.id.switch_mode).performClick()
        await("video mode") { device.cameraMode == 1 }
        pause(500)
        control.performClick()
        await("recording") { device.isRecording }
        pause(500)
        // The link goes down while recording, so the stop sent by the next tap gets no answer.
        device.stop()
        control.performClick()
        // The control's animation ending is the sign that the failed stop has settled.
        await("the stop failed") { control.animation == null }
        // This tap comes before the camera starts again. The final wait holds only if a stop
        // reaches the camera once the link is back.
        control.performClick()
        device.start(1030, 6665, 6660)
        await("stopped") { !device.isRecording }
    }

    /** The camera lost and back while recording, then lost and back once stopped: the controls stay hidden under the large map. */
    @Test
    fun backWhileRecording() {
        val controls = activity.findViewById<View>(R.id.camera_control)
        val control = view(R.id.camera_control, R.id.control)
        view(R.id.camera_control, R.id.switch_mode).performClick()
        await("video mode") { device.cameraMode == 1 }
        pause(500)
        control.performClick()
        // A recorded time above zero confirms that the recording is running before the link drops.
        await("recording") { device.recordSeconds > 0 }
        linkLostAndBack()
        // Dragging the map makes it the large view.
        activity.findViewById<View>(R.id.map_view).drag(200f, 10f) // the map large
        pause(1000)
        activity.findViewById<View>(R.id.fpv).performClick() // the video large again, its controls shown
        await("the camera controls") { controls.visibility == View.VISIBLE }
        control.performClick()
        await("stopped") { !device.isRecording }
        activity.findViewById<View>(R.id.map_view).drag(200f, 10f)
        await("the controls hidden") { controls.visibility == View.GONE }
        linkLostAndBack()
        // After the second reconnect, the controls must stay hidden while the map is large.
        assertEquals(View.GONE, controls.visibility)
    }
}
