package com.galsatro.flight

import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.g48t.FourLightManager
import com.galsatro.ui.activities.MainActivity
import com.galsatro.ui.activities.OverviewActivity
import com.galsatro.uxsdk.bus.HEQSDKModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.fc.Px4FlightController
import standin.g48t.G48TCameraDevice
import java.net.BindException
import java.net.DatagramSocket
import java.time.Duration

/** Runs the main looper (where the app delivers; its clock kept near real time) until the condition holds. */
fun await(what: String, seconds: Int = 30, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

/** Runs the main looper for a while (the app taking in what arrived). */
fun pause(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** Taps the settings [panel]'s tab whose page is a [T] and returns that page once it is on screen. */
inline fun <reified T : Fragment> panelTab(panel: View): T {
    val pager = panel.findViewById<ViewPager>(R.id.view_pager)
    val pages = pager.adapter as FragmentPagerAdapter
    val i = (0 until pages.count).first { pages.getItem(it) is T }
    (panel.findViewById<ViewGroup>(R.id.toolbar).getChildAt(0) as ViewGroup).getChildAt(i).performClick()
    val page = pages.getItem(i) as T
    await("the ${T::class.simpleName} tab") { pager.currentItem == i && page.isResumed && page.view?.isShown == true }
    return page
}

/** The page that a tap on [row] of [parent] opens over it (a child fragment). */
inline fun <reified T : Fragment> childPage(parent: Fragment, row: View): T {
    assertTrue(row.isShown)
    row.performClick()
    await("${T::class.simpleName}") { parent.childFragmentManager.fragments.any { it is T && it.isResumed && it.view!!.isShown } }
    return parent.childFragmentManager.fragments.filterIsInstance<T>().single()
}

/** A finger pressed at (x, y) of the view, moved to (toX, toY) and lifted. */
fun View.drag(x: Float, y: Float, toX: Float = x, toY: Float = y) {
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0))
}

/**
 * The flight screen as a user reaches it: stored settings of a custom product on a UDP link (no address: the
 * peer is learnt from the first datagram), the overview screen connecting the SDK to the PX4 stand-in on
 * 127.0.0.1, then its Fly button opening MainActivity. A G48T-family camera is the stand-in on 127.0.0.1:1030.
 */
@RunWith(RobolectricTestRunner::class)
abstract class FlightScreen(private val camera: CameraType = CameraType.K40_T) {
    protected lateinit var vehicle: Px4FlightController
    protected val device = G48TCameraDevice()
    private lateinit var overview: ActivityController<OverviewActivity>
    protected lateinit var screen: ActivityController<MainActivity>
    protected val activity: MainActivity get() = screen.get()

    /** Settings stored before the app starts. */
    protected open fun settings() {}

    /** What the overview waits for before the user taps Fly: the flight controller connected. */
    protected open fun linked() = HEQSDKModel.instance.flightConnectProcessor.value == true

    @Before
    fun openFlightScreen() {
        val appPort = DatagramSocket(0).use { it.localPort }
        vehicle = Px4FlightController(appPort, 30.001, 120.0, 20f, 16.2f, 80)
        vehicle.setGps(3, 14, 80, 120)
        vehicle.start(0)
        if (camera == CameraType.K40_T) {
            FourLightManager.getInstance().setCameraType(camera, "127.0.0.1")
            val end = System.currentTimeMillis() + 20_000 // the camera's fixed port may be held by another run
            while (runCatching { device.start(1030, 6665, 6660) }.exceptionOrNull() is BindException && System.currentTimeMillis() < end) Thread.sleep(200)
        }
        MMKVClient.encode("ProductType", "CUSTOM")
        MMKVClient.encode("CameraType", camera.value)
        MMKVClient.encode("COMMUNICATE_TYPE", 1)
        MMKVClient.encode("LISTENER_PORT", appPort)
        MMKVClient.encode("COMMUNICATE_IP", "")
        settings()
        overview = Robolectric.buildActivity(OverviewActivity::class.java).setup()
        await("the link") { linked() }
        overview.get().findViewById<View>(R.id.fly).performClick()
        screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(overview.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun closeFlightScreen() {
        screen.pause().stop().destroy()
        overview.pause().stop().destroy()
        HEQSDKManager.instance.protocol.destroy()
        HEQSDKManager.instance.getCamera()?.disconnect()
        vehicle.stop()
        device.stop()
    }

    /** The texts shown in a view and its children. */
    protected fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun shows(id: Int, text: String) = texts(activity.findViewById(id)).contains(text)

    /** Once the camera is connected and the video widget shown, the system gives its surface view a surface. */
    protected fun createVideoSurface() {
        val view = { (activity.findViewById<ViewGroup>(R.id.fpv).getChildAt(0) as? ViewGroup)?.getChildAt(0) as? SurfaceView }
        await("the video view") { view() != null }
        val holder = shadowOf(view()!!).fakeSurfaceHolder
        val surface = Surface(SurfaceTexture(0))
        val created = object : SurfaceHolder by holder { override fun getSurface() = surface }
        holder.callbacks.forEach { it.surfaceCreated(created) }
    }

    /** Slides the confirm dialog the tap opened to its end. */
    protected fun slideToConfirm() {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.slide_widget).drag(10f, 10f, 2000f, 10f)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
