package com.galsatro.mission.jobs

import android.content.Intent
import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.enums.MissionType
import com.galsatro.ui.activities.MainActivity
import com.galsatro.ui.activities.OverviewActivity
import com.galsatro.ui.widget.MapContainer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.DatagramSocket
import java.time.Duration

/** Where the tests fly: the home point, in the middle of the map (the sample no-fly zone "A" is around it). */
val HOME = HEQLatLng(30.0, 120.0)

/** The overview screen the app started to. */
lateinit var overview: OverviewActivity
    private set

/**
 * Starts the app as a user finds it, up to the overview: stored settings of a custom product on a UDP link listening
 * on [port] (no address: an aircraft there is learnt from its first datagram), the no-fly zones loaded at first start.
 */
fun startApp(port: Int = DatagramSocket(0).use { it.localPort }) {
    MMKVClient.encode("ProductType", "CUSTOM")
    MMKVClient.encode("COMMUNICATE_TYPE", 1)
    MMKVClient.encode("LISTENER_PORT", port)
    MMKVClient.encode("COMMUNICATE_IP", "")
    // The SDK is one per process: a mission an earlier test left loaded would be one the app holds from before.
    HEQSDKManager.instance.missionControl.loadMission(WaypointMission(), object : CompletionCallback<HEQError> {
        override fun onError(error: HEQError?) {}
    })
    overview = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
    val loaded = overview.getString(R.string.app_update_no_fly_data_finish)
    until("the no-fly zones loaded") { ShadowToast.getTextOfLatestToast() == loaded }
    ShadowToast.reset()
}

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun until(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle(10) // the app's clock keeps up with the wall clock, no faster
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/**
 * The mission screen as a user reaches it: the overview's Mission card, [type] picked in the dialog it opens, then
 * MainActivity in mission mode (or as a mission [opened] from the library starts it), at [zoom] over [centre] (zoom 15: 2 m a pixel).
 */
class MissionScreen(type: MissionType, zoom: Float = 15f, centre: HEQLatLng = HOME, opened: Intent? = null) {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java, opened ?: run {
        overview.findViewById<View>(R.id.card_mission).performClick()
        val pick = mapOf(MissionType.Waypoint to R.id.ll_waypoint, MissionType.Mapping2D to R.id.ll_survey, MissionType.MappingStrip to R.id.ll_corridor)
        ShadowDialog.getLatestDialog().findViewById<View>(pick.getValue(type)).performClick()
        shadowOf(overview).nextStartedActivity
    }).setup().get()
    val map: MapWidget = activity.findViewById<MapContainer>(R.id.map_view).getMapWidget()

    init {
        until("the mission screen") { map.map != null && activity.supportFragmentManager.findFragmentById(R.id.mission_fragment) != null }
        map.map.moveCamera(HEQCameraUpdateFactory.newCameraPosition(HEQCameraPosition(centre, zoom)))
        idle(1000)
    }

    @Suppress("UNCHECKED_CAST")
    fun <F> fragment(): F = activity.supportFragmentManager.findFragmentById(R.id.mission_fragment) as F

    fun <V : View> view(id: Int): V = activity.findViewById<View>(R.id.mission_fragment).findViewById(id)

    /** Types [text] into a settings field and confirms it from the keyboard. */
    fun enter(id: Int, text: String) {
        view<EditText>(id).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    fun screenPoint(lat: Double, lng: Double): Point = map.map.projection.toScreenLocation(HEQLatLng(lat, lng))

    private fun touch(action: Int, p: Point, down: Long) {
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x.toFloat(), p.y.toFloat(), 0))
    }

    fun tap(lat: Double, lng: Double) {
        val p = screenPoint(lat, lng)
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, p, down)
        touch(MotionEvent.ACTION_UP, p, down)
        idle()
    }

    fun drag(from: HEQLatLng, to: HEQLatLng) {
        val a = screenPoint(from.latitude, from.longitude)
        val b = screenPoint(to.latitude, to.longitude)
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, a, down)
        touch(MotionEvent.ACTION_MOVE, Point((a.x + b.x) / 2, (a.y + b.y) / 2), down)
        touch(MotionEvent.ACTION_MOVE, b, down)
        touch(MotionEvent.ACTION_UP, b, down)
        idle()
    }
}
