package com.galsatro.mission.jobs

import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.calvafen.mvvmlazy.base.Ktx
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.comminicate.protocol.EmptyProtocol
import com.galsatro.drone.comminicate.protocol.IProtocol
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.MissionLoadManger
import com.galsatro.mission.enums.MissionType
import com.tencent.mmkv.MMKV
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Where the tests fly: the home point, in the middle of the map (the sample no-fly zone "A" is around it). */
val HOME = HEQLatLng(30.0, 120.0)

/** Starts the app as MyApplication does, with the SDK's link to the flight controller over [link]. */
fun startApp(link: IProtocol = EmptyProtocol()) {
    val app = RuntimeEnvironment.getApplication()
    MMKV.initialize(app)
    // The manifest names the G48T camera's Glide module; while com.galsatro.g48t is not in the build, Glide must not look for it.
    val glideModule = "com.galsatro.g48t.glideloader.G48TGlideModule"
    if (runCatching { Class.forName(glideModule) }.isFailure) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData?.remove(glideModule)
    }
    HEQSDKManager.instance.registerApp(app)
    Ktx.setApp(app)
    MapKitInit.setApplication(app)
    HEQSDKManager.instance.setCustomLink(link, object : ISDKManagerCallback {
        override fun onRegister() {}
        override fun onProductConnect() {}
        override fun onComponentChange(componentKey: ComponentKey, component: BaseComponent, componentIndexType: ComponentIndexType) {}
    })
    // The SDK is one per process: an aircraft an earlier test linked is heard of until its heartbeat times out,
    // and a mission it left loaded would be one the app holds from before.
    if (link is EmptyProtocol) until("no aircraft") { !HEQSDKManager.instance.flightController.isConnected }
    HEQSDKManager.instance.missionControl.loadMission(WaypointMission(), object : CompletionCallback<HEQError> {
        override fun onError(error: HEQError?) {}
    })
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
 * The mission screen as MainActivity builds it: the map with MissionLoadManger showing the mission fragment of
 * [type] over it (a plan file opened from the library comes as [planPath]), at [zoom] over [centre] (zoom 15: 2 m a pixel).
 */
class MissionScreen(type: MissionType, planPath: String? = null, zoom: Float = 15f, centre: HEQLatLng = HOME) {
    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(com.galsatro.R.style.AppTheme) }.setup().get()
    val map = MapWidget(activity)

    init {
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(FrameLayout(activity).apply {
            addView(map, MATCH_PARENT, MATCH_PARENT)
            addView(container, MATCH_PARENT, MATCH_PARENT)
        })
        var ready = false
        map.initMapLibreMap("token") { ready = true }
        until("the map") { ready }
        map.map.moveCamera(HEQCameraUpdateFactory.newCameraPosition(HEQCameraPosition(centre, zoom)))
        MissionLoadManger().apply { with(activity); attachMap(map); into(container.id) }.show(type, planPath)
        idle(1000)
    }

    @Suppress("UNCHECKED_CAST")
    fun <F> fragment(): F = activity.supportFragmentManager.fragments.first() as F

    fun <V : View> view(id: Int): V = activity.findViewById(id)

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
