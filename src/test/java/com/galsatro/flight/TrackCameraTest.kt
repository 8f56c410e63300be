/*
 * Runs the flight screen with the G640-T camera type against a local TrackCameraDevice for control
 * and an RtspCamera for video. settings() stores TCP as the protocol channel, points the tracker
 * config at loopback and the fake video URL, and starts the device, retrying only while its port
 * can't be bound, for up to 20 s. Each test acts through the screen's views or the track classes,
 * then waits for the device's recorded state to change. The cases are recording, lens and palette;
 * zoom on a G8T_T; preview start answers; and box tracking and laser range with the target marker
 * on the map. The @After stops the device and closes the video source so the next test can bind
 * again.
 */
package com.galsatro.flight

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.camera_track.TrackControl
import com.galsatro.camera_track.TrackPreview
import com.galsatro.camera_track.TrackerManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.CameraControlsWidget
import com.galsatro.uxsdk.widget.CameraSettingWidget
import com.galsatro.uxsdk.widget.CameraControlsWidget.CameraStatus
import com.galsatro.ui.widget.MapContainer
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.track.TrackCameraDevice
import java.net.BindException
import kotlin.math.PI
import kotlin.math.cos

/** J9: the flight screen's camera controls drive the G640-T tracking camera over TCP and show what it reports. */
class TrackCameraTest : FlightScreen(CameraType.G640_T) {
    private val tracker = TrackCameraDevice()
    private val video = RtspCamera()
    /**
     * Looks an id up inside a given parent's subtree, so an id used in more than one widget
     * resolves to the one under that parent.
     */
    private fun view(parent: Int, id: Int) = activity.findViewById<View>(parent).findViewById<View>(id)

    override fun settings() {
        MMKVClient.encode("G640T_PROTOCOL_CHANNEL", "TCP") // as the setup wizard's channel dialog stores it
        TrackerManager.instance.trackerConfig.apply { ip = "127.0.0.1"; rtsp = video.url }
        val end = System.currentTimeMillis() + 20_000 // the camera's fixed port may be held by another run
        // Only a BindException leads to another try; success or any other exception ends the loop,
        // and so does the 20 s deadline.
        while (runCatching { tracker.start(2000) }.exceptionOrNull() is BindException && System.currentTimeMillis() < end) Thread.sleep(200)
    }

    @After
    fun stopTracker() {
        tracker.stop()
        video.close()
    }

    @Test
    fun recordLensAndPalette() {
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        activity.findViewById<View>(R.id.fpv).performClick() // the video large, its controls shown
        await("the camera controls") { activity.findViewById<View>(R.id.camera_control).visibility == View.VISIBLE }
        pause(1500) // the controls read the camera's state

        val controls = activity.findViewById<CameraControlsWidget>(R.id.camera_control)
        val control = view(R.id.camera_control, R.id.control)
        control.performClick()
        // Both sides must agree: the device is recording and the widget shows RECORDING.
        await("recording") { tracker.isRecording && controls.cameraStatus == CameraStatus.RECORDING }
        pause(500)
        view(R.id.camera_control, R.id.camera_settings).performClick() // the settings refused while recording
        await("the recording tip") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.uxsdk_camera_is_recoding_tips) }
        control.performClick()
        await("stopped") { !tracker.isRecording && controls.cameraStatus == CameraStatus.IDLE }
        view(R.id.camera_control, R.id.camera_settings).performClick()
        // The settings open in a popup; Robolectric's shadow application keeps the latest popup
        // window, whose content is checked here.
        await("the camera settings") { shadowOf(activity.application).latestPopupWindow?.contentView is CameraSettingWidget }

        val lens = activity.findViewById<TextView>(R.id.bound_20)
        val palette = view(R.id.thermal_option, R.id.thermal_palette)
        // Waits for the visible-lens state: the lens button is wired and the palette option is
        // hidden.
        await("the visible lens") { lens.hasOnClickListeners() && palette.visibility != View.VISIBLE }
        lens.performClick()
        await("the thermal lens") { tracker.videoMode == 1 && palette.visibility == View.VISIBLE && lens.text == activity.getString(R.string.uxsdk_lens_zoom) }

        palette.performClick()
        val grid = shadowOf(activity.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // The RecyclerView only creates children after measure and layout, so an exact 320 by 400
        // pass is run by hand on each check.
        val layout = { grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)); grid.layout(0, 0, 320, 400) }
        // layout() returns Unit; let discards it and only the child count is tested, so more than
        // two rows must exist.
        await("the palettes") { grid.adapter != null && layout().let { grid.childCount > 2 } }
        // A lambda, so each call searches the current children; a re-layout can rebind rows, and a
        // stale view would be wrong.
        val rainbow = { (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.name) }.first { it.text == activity.getString(R.string.uxsdk_thermal_palette_rainbow) } }
        (rainbow().parent as View).performClick()
        // The device must report the palette number the app sent, and the rainbow row's text must
        // turn to the success colour.
        await("rainbow on the camera and marked") { layout(); tracker.palette == 5 && rainbow().currentTextColor == activity.getColor(R.color.color_success) }
    }

    @Test
    fun zoomOutOnOtherModels() { // a G8T-T steps as the thermal lens, out as in
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        TrackerManager.instance.setCameraType(CameraType.G8T_T)
        val control = TrackControl()
        val start = tracker.visibleZoom
        control.zoomIn(null)
        await("zoomed in") { tracker.visibleZoom > start }
        control.zoomOut(null)
        // Zoom out must land exactly on the start value, so one step out has to undo one step in.
        await("zoomed out") { tracker.visibleZoom == start }
    }

    @Test
    fun previewStartAnswers() {
        val preview = TrackPreview() // the camera's stream, no surface yet
        val answers = mutableListOf<HEQError?>()
        val answer = object : CompletionCallback<HEQError> { override fun onError(error: HEQError?) { answers.add(error) } }
        preview.startPreview(answer) // deferred until the surface comes
        preview.setSurface(Surface(SurfaceTexture(0)))
        // A second start while already playing must also answer null, which gives the two nulls
        // asserted below.
        preview.startPreview(answer) // already playing
        assertEquals(listOf<HEQError?>(null, null), answers)
        preview.destroy()
    }

    @Test
    fun trackingAndLaserRange() {
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        activity.findViewById<View>(R.id.fpv).performClick()
        pause(1500)
        view(R.id.thermal_option, R.id.track).performClick()
        // Dragging from (100, 100) to (200, 180) draws a 100 by 80 px box.
        activity.findViewById<View>(R.id.simulate_widget).drag(100f, 100f, 200f, 180f) // a box drawn round the object
        await("tracking") { tracker.isTracking && tracker.trackBox[2] > 0 }
        view(R.id.thermal_option, R.id.track).performClick() // tracking off
        await("tracking stopped") { !tracker.isTracking }

        tracker.setLaserDistance(123.4f)
        tracker.setGimbalAttitude(60f, -30f) // turned right, tilted down
        vehicle.setAttitude(0f, 0f, (PI / 6).toFloat()) // heading 30°: the beam points east
        view(R.id.thermal_option, R.id.laser_measure).performClick()
        await("the range shown") { tracker.isLaserOn && shows(R.id.laser_measure, "RNG 123.4 m") }
        // 123.4 m at 30° down is 106.9 m level, east of the aircraft at 30.001, 120.0
        val lng = 120.0 + 123.4 * cos(PI / 6) / (6378137 * PI / 180 * cos(30.001 * PI / 180))
        val map = activity.findViewById<MapContainer>(R.id.map_view).getMapWidget().map.map as MapboxMap
        // A tolerance of 1e-6° is about 0.1 m, so the marker must sit at the computed point, not
        // just near it.
        await("the target on the map") { map.annotations.filterIsInstance<Marker>().any { Math.abs(it.position.latitude - 30.001) < 1e-6 && Math.abs(it.position.longitude - lng) < 1e-6 } }
        view(R.id.thermal_option, R.id.laser_measure).performClick()
        await("the laser off") { !tracker.isLaserOn }
    }
}
