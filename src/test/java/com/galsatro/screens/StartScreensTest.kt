/*
 * Robolectric tests that drive the start screens by taps and check each shown screen with
 * ScreenCheck.assertUsable. Each test builds an activity, taps through ScreenCheck.tap, and waits
 * with awaitMain until the fragment, dialog or field group it wants is shown before checking it. A
 * screen reached from another one comes from the intent the previous screen started, so every step
 * follows the app's own navigation. Settings the screens read, such as the camera type or the
 * server address, are written to MMKVClient before the screen that reads them runs.
 */
package com.galsatro.screens

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.appjobs.awaitMain
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.mapkit.offline.ui.MapBoxOfflineActivity
import com.galsatro.start.grantPermissions
import com.galsatro.start.launcher
import com.galsatro.start.next
import com.galsatro.start.waitFor
import com.galsatro.ui.activities.AppSettingActivity
import com.galsatro.ui.activities.CloudActivity
import com.galsatro.ui.activities.DeviceConfigActivity
import com.galsatro.ui.activities.OverviewActivity
import com.galsatro.ui.fragments.cloud.CustomDataFragment
import com.galsatro.ui.fragments.cloud.CustomLiveFragment
import com.galsatro.ui.fragments.config.CommunicateConfigFragment
import com.galsatro.ui.fragments.config.ProductSelectFragment
import com.galsatro.ui.fragments.config.SupportCameraFragment
import com.galsatro.ui.fragments.settings.app.DroneManageSettingFragment
import com.galsatro.ui.fragments.settings.app.LanguageSettingFragment
import com.galsatro.ui.fragments.settings.app.MapSettingFragment
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start area: the splash, the overview, the setup wizard and its dialogs, the app settings and their pages,
 * the offline map and the cloud screen, drawn landscape at 1920x1080, show every control with a size, in the window,
 * uncovered, with a word and readable; the wizard's link page shows only the chosen link's fields.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class StartScreensTest {
    /**
     * Delegates to ScreenCheck, so every screen name in these tests goes through one shared check.
     */
    private fun assertUsable(root: View, name: String) = ScreenCheck.assertUsable(root, name)

    /**
     * After the tap, an awaitMain whose condition is already true ends at its first check; it only
     * passes control through awaitMain once before the test goes on.
     */
    private fun tap(view: View) {
        ScreenCheck.tap(view)
        awaitMain("the tap taken") { true }
    }

    /**
     * Waits until the container holds a fragment of type T whose view is shown, so the cast on the
     * return line cannot fail once the wait has ended; a different fragment in the container, or a
     * hidden view, keeps the wait going.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shown(container: Int): T {
        awaitMain("the ${T::class.simpleName}") {
            (supportFragmentManager.findFragmentById(container) as? T)?.view?.isShown == true
        }
        return supportFragmentManager.findFragmentById(container) as T
    }

    /**
     * Takes the dialog Robolectric saw created last and waits until it is showing, so the caller
     * gets the dialog its own tap just opened.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().also { awaitMain("the dialog") { it.isShowing } }

    @Test
    fun splashAndOverviewShowEveryCard() {
        // Permissions are granted before the launcher activity is created, so the splash starts
        // with them already in place.
        grantPermissions()
        val splash = launcher().setup().get()
        assertUsable(splash.window.decorView, "splash")
        waitFor("the splash to move on") { splash.isFinishing }
        // The overview is built from the intent the splash started, so it receives whatever that
        // intent carries, just as on a device.
        val controller = Robolectric.buildActivity(OverviewActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val overview = controller.get()
        assertFalse(overview.findViewById<View>(R.id.analyze).isShown) // no CH4 camera
        assertUsable(overview.window.decorView, "overview")

        MMKVClient.encode("CameraType", CameraType.CH4.value) // set up with a CH4 camera, the overview shown again
        // Running the overview through pause, stop, restart and resume makes the same activity
        // instance show again, so it can pick up the camera type stored above.
        controller.pause().stop().restart().resume()
        awaitMain("the overview again") { overview.findViewById<View>(R.id.analyze).isShown }
        assertUsable(overview.window.decorView, "overview_ch4")

        tap(overview.findViewById(R.id.fly)) // no product set up yet: Fly leads to the setup wizard
        // nextStartedActivity hands over the intent the tap started, and the not-null assertion on
        // component holds only for an explicit intent.
        assertEquals(DeviceConfigActivity::class.java.name, shadowOf(overview).nextStartedActivity.component!!.className)
    }

    @Test
    fun setupWizardByTaps() {
        val wizard = Robolectric.buildActivity(DeviceConfigActivity::class.java).setup().get()
        assertUsable(wizard.shown<ProductSelectFragment>(R.id.container).requireView(), "wizard_product")

        // The custom product leads to the link page, which first shows the serial fields.
        tap(wizard.findViewById(R.id.group_custom))
        val link = wizard.shown<CommunicateConfigFragment>(R.id.container).requireView()
        // Visibility of the serial, UDP and TCP field groups, in that order, so a result of true,
        // false, false means that only the serial fields show.
        fun groups() = listOf(R.id.group_uart_device, R.id.group_udp, R.id.group_tcp).map { link.findViewById<View>(it).isShown }
        awaitMain("the serial fields only") { groups() == listOf(true, false, false) }
        assertUsable(link, "wizard_link_serial")
        tap(link.findViewById(R.id.communicate_type))
        // single fails if the drop-down has no TCP row or more than one.
        val tcp = popupItems().single { it.text == "TCP" }
        ScreenCheck.tap(tcp)
        awaitMain("the TCP fields only") { groups() == listOf(false, false, true) }
        assertUsable(link, "wizard_link_tcp")

        // Saving the link moves the wizard on to its camera page, which cameraRow waits for.
        tap(link.findViewById(R.id.save))
        // rootView reaches the whole window from the row, so the full camera page is checked, not
        // just the row.
        assertUsable(cameraRow(wizard, CameraType.CUSTOM).rootView, "wizard_camera")
        tap(cameraRow(wizard, CameraType.CUSTOM))
        dialog().let {
            assertUsable(it.window!!.decorView, "dialog_rtsp")
            tap(it.findViewById(R.id.btn_cancel))
            assertFalse(it.isShowing)
        }

        tap(wizard.findViewById(R.id.back))
        wizard.shown<ProductSelectFragment>(R.id.container)
        // Unlike the custom product, this product goes straight to the camera page, since
        // cameraRow is called next without a link step.
        tap(wizard.findViewById(R.id.group_trio_640))
        tap(cameraRow(wizard, CameraType.G640_T))
        dialog().let {
            assertUsable(it.window!!.decorView, "dialog_protocol_channel")
            tap(it.findViewById(R.id.btn_cancel))
            assertFalse(it.isShowing)
        }
    }

    /** The camera list's row of [type] on the wizard's camera page. */
    private fun cameraRow(wizard: FragmentActivity, type: CameraType): View {
        // Only rows the RecyclerView has laid out are children, so the searched row must be within
        // the visible part of the list.
        val list = wizard.shown<SupportCameraFragment>(R.id.container).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain("the camera list") { list.childCount > 0 }
        // Rows are matched by the name text against type.toString(); single fails when the row is
        // missing or appears twice.
        return (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.name).text == type.toString() }
    }

    /** The rows of the drop-down list a spinner opened (a window of its own). */
    private fun popupItems(): List<TextView> {
        // The spinner's drop-down is its own window, so it is not under the activity's decor view;
        // the private mViews list of WindowManagerGlobal is read by reflection to get the root
        // view of every window.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // last() takes the most recently added window that holds a ListView and throws if no
        // window has one.
        val list = views.filterIsInstance<View>().mapNotNull { findList(it) }.last()
        awaitMain("the drop-down rows") { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    /**
     * Depth-first search in child order, returning the first ListView found or null.
     */
    private fun findList(v: View): ListView? = when (v) {
        is ListView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun appSettingsPagesAndOfflineMap() {
        // ServerSocket(0) gets a free port and use closes it right away, so the stored address
        // points at a local port with nothing listening.
        MMKVClient.encode("UOM_REGISTER_URL", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/") // no server
        val overview = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
        tap(overview.findViewById(R.id.setting))
        val settings = next(overview) as AppSettingActivity
        assertUsable(settings.window.decorView, "settings")

        tap(settings.findViewById(R.id.group_map_setting))
        val map = settings.shown<MapSettingFragment>(R.id.child_fragment).requireView()
        // Waits until the Mapbox check image has a drawable, so the page is checked after it has
        // set its check marks.
        awaitMain("the Mapbox check") { map.findViewById<ImageView>(R.id.map_box_check).drawable != null }
        assertUsable(map, "settings_map")
        tap(map.findViewById(R.id.offline))
        val offline = next(settings) as MapBoxOfflineActivity
        assertUsable(offline.window.decorView, "offline_map")
        // The header id comes from the mapkit module's own R class, because the offline screen's
        // layout belongs to that module.
        tap(offline.findViewById(com.galsatro.mapkit.R.id.header)) // the list of downloaded regions
        assertUsable(offline.window.decorView, "offline_map_list")
        tap(map.findViewById(R.id.back))
        // An empty fragment list means the back tap removed the map page, leaving the settings
        // list in front.
        awaitMain("the map page closed") { settings.supportFragmentManager.fragments.isEmpty() }

        tap(settings.findViewById(R.id.group_language))
        val language = settings.shown<LanguageSettingFragment>(R.id.child_fragment).requireView()
        awaitMain("the language check") { language.findViewById<ImageView>(R.id.follow_system_check).drawable != null }
        assertUsable(language, "settings_language")
        tap(language.findViewById(R.id.back))
        awaitMain("the language page closed") { settings.supportFragmentManager.fragments.isEmpty() }

        tap(settings.findViewById(R.id.group_device_manage))
        // The drone page is the last step, so it is checked and left open.
        assertUsable(settings.shown<DroneManageSettingFragment>(R.id.child_fragment).requireView(), "settings_drone")
    }

    @Test
    fun cloudScreenAndItsPages() {
        val overview = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
        tap(overview.findViewById(R.id.cloud))
        val cloud = next(overview) as CloudActivity
        assertUsable(cloud.window.decorView, "cloud")
        tap(cloud.findViewById(R.id.cb_anonymous)) // not anonymous: the user name and password fields show
        awaitMain("the MQTT login fields") { cloud.findViewById<View>(R.id.mqtt_name).isShown }
        assertUsable(cloud.window.decorView, "cloud_mqtt_login")

        tap(cloud.findViewById(R.id.data_card))
        val data = cloud.shown<CustomDataFragment>(R.id.fragment).requireView()
        assertUsable(data, "cloud_data")
        tap(data.findViewById(R.id.back))
        // The live card is tapped only once the data page is gone, so the container holds one page
        // at a time.
        awaitMain("the data page closed") { cloud.supportFragmentManager.fragments.isEmpty() }

        tap(cloud.findViewById(R.id.live_card))
        assertUsable(cloud.shown<CustomLiveFragment>(R.id.fragment).requireView(), "cloud_live")
    }
}
