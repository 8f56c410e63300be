package com.galsatro.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.flight.FlightScreen
import com.galsatro.flight.await
import com.galsatro.flight.drag
import com.galsatro.flight.pause
import com.galsatro.uxsdk.bus.HEQSDKModel
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The flight screen at 1920x1080 as a user reaches it (overview → Fly, PX4 and G48T stand-ins): the map view with the
 * VIO popup, the map type popup and the settings gear, and the camera view (a tap on the small video box) with the
 * thermal lens and its palette popup.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class FlightScreensTest : FlightScreen() {
    override fun settings() = MMKVClient.encode("CLOUD_LIVE_TYPE", "RTSP") // the live switch shows in the camera view

    private val root get() = activity.window.decorView
    private fun view(id: Int) = activity.findViewById<View>(id)

    /** In the camera view the video's taps go to its touch layer, whose tap does what the large video's own does (it
     * folds the settings panel); the two optics option bars hold no views (their layouts are empty), so they are 0x0. */
    private val cameraView = listOf(
        "fpv (FPVContainer): covered, a tap lands on simulate_widget (SimulateControlWidget)",
        "bound_18 (WidgetThermalOpticsOptions): size 0x0",
        "bound_19 (WidgetVisibleOpticsOptions): size 0x0",
    )

    /** Nothing on [root] that a person can't see or use (but what [known] names); the screen saved as [name]. */
    private fun usable(name: String, root: View, known: List<String> = emptyList()) =
        ScreenCheck.assertUsable(root, name, known)

    @Before
    fun cameraConnected() {
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        pause(1000) // the widgets read the aircraft and the camera
    }

    @Test
    fun mapViewPopupsAndSettingsGear() {
        usable("flight-map", root)

        ScreenCheck.tap(view(R.id.vio))
        await("the VIO popup") { view(R.id.vio_widget).isShown }
        usable("flight-vio", root)
        ScreenCheck.tap(view(R.id.vio_widget).findViewById(R.id.img_close))
        await("the VIO popup closed") { !view(R.id.vio_widget).isShown }

        ScreenCheck.tap(view(R.id.switch_style)) // the map type popup
        val types = { shadowOf(activity.application).latestPopupWindow }
        await("the map types") { types()?.isShowing == true }
        usable("flight-map-style", types().contentView.rootView)
        ScreenCheck.tap(types().contentView.findViewById(R.id.style_satellite))
        await("the map types closed") { !types().isShowing }

        ScreenCheck.tap(view(R.id.setting))
        await("the settings panel") { view(R.id.setting_panel).isShown }
        ScreenCheck.save(root, "flight-panel")
        root.drag(400f, 600f) // a tap on the map beside the panel folds it
        await("the panel folded") { !view(R.id.setting_panel).isShown }
    }

    @Test
    fun cameraViewAndThermalPalette() {
        ScreenCheck.tap(view(R.id.fpv)) // the small video box
        await("the camera view") { view(R.id.camera_control).isShown }
        pause(1500) // the controls read the camera's state
        usable("flight-camera", root, cameraView)

        ScreenCheck.tap(view(R.id.bound_20)) // the lens switch: thermal
        val palette = view(R.id.thermal_option).findViewById<View>(R.id.thermal_palette)
        await("the thermal options") { palette.isShown }
        pause(500)
        usable("flight-thermal", root, cameraView)

        ScreenCheck.tap(palette)
        await("the palette popup") { shadowOf(activity.application).latestPopupWindow?.isShowing == true }
        val grid = shadowOf(activity.application).latestPopupWindow.contentView as RecyclerView
        await("the palettes") { grid.childCount > 2 }
        usable("flight-palette", grid.rootView)
    }
}
