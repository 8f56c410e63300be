package com.galsatro.screens

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.Model
import com.galsatro.flight.await
import com.galsatro.flight.pause
import com.galsatro.settingspanel.SettingsPanelTest
import com.galsatro.ui.dialog.NovaFactoryConfigDialog
import com.galsatro.ui.fragments.settings.device.CommonSettingFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.galsatro.ui.fragments.settings.device.DeviceInfoFragment
import com.galsatro.ui.fragments.settings.device.FindDroneFragment
import com.galsatro.ui.fragments.settings.device.K40TSBUSConfigFragment
import com.galsatro.ui.fragments.settings.device.RCFragment
import com.galsatro.ui.fragments.settings.device.RTKFragment
import com.galsatro.ui.fragments.settings.device.TrackSettingFragment
import com.galsatro.ui.dialog.FCSNInputDialog
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.dialog.RCPairDialog
import com.galsatro.uxsdk.widget.CenterPointView.CenterPointType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.rc.RcService
import java.net.BindException

/**
 * The settings panel's general, remote, RTK, payload and tracking pages (and the dialogs they open) as a person sees
 * them on the flight screen at 1920x1080: each control shown with a size and a word, each field labelled, text readable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class PanelPagesScreensTest : SettingsPanelTest(CameraType.K40_T) {
    @get:Rule val test = TestName()
    private var rc: RcService? = null

    /** The remote page's test runs on a SCEPTER handset with its local RC service, as RcSettingsTest sets it up. */
    private val handset get() = test.methodName == "remotePage"

    override fun settings() {
        if (!handset) return
        val end = System.currentTimeMillis() + 20_000 // the app's fixed port may be held by another run
        while (rc == null) rc = try { RcService(8765) } catch (e: BindException) { if (System.currentTimeMillis() > end) throw e; Thread.sleep(200); null }
        ShadowBuild.setModel("SCEPTER")
        MMKVClient.encode("ProductType", "ROTOR_SERIES")
        rc!!.bandMode = 0 // the radio's band chosen by hand, so the page offers its channels
    }

    override fun linked() = if (handset) rc!!.received().contains("READ_HEARTBEAT") else super.linked()

    @After
    fun stopRc() { rc?.stop() }

    /** The screen as a person sees it (saved as [name]) has nothing they can't see or use on [root]. */
    private fun check(root: View, name: String) = ScreenCheck.assertUsable(root, name, shown = root.rootView)

    /** The tab's page once the panel has slid it into view. */
    private inline fun <reified T : Fragment> page(): T = tab<T>().also { page ->
        val pager = panel!!.findViewById<View>(R.id.view_pager)
        val at = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[0] }
        await("the page in place") { pager.computeScroll(); at(page.requireView()) == at(pager) + pager.paddingLeft } // as the screen's frames drive the slide
    }

    /** The page a tap opened over [parent]'s page. */
    private inline fun <reified T : Fragment> child(parent: Fragment): T {
        await("${T::class.simpleName}") { parent.childFragmentManager.fragments.any { it is T && it.isResumed && it.view!!.isShown } }
        return parent.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** A person scrolls the page until the view is on the screen, then taps it. */
    private fun tap(v: View) {
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        pause(100)
        ScreenCheck.tap(v)
        pause(100)
    }

    @Test
    fun generalPage() {
        val common = page<CommonSettingFragment>()
        val page = common.binding
        pause(1200) // the rows take taps after 1 s
        check(common.requireView(), "panel-general")
        tap(page.centerPointTwo)
        tap(page.switchShowVoyage)
        assertEquals(CenterPointType.CROSS.value(), MMKVClient.decodeInt("CENTER_POINT_TYPE"))
        assertTrue(MMKVClient.decodeBool("SHOW_VOYAGE", false))

        tap(page.titleFindDrone)
        val find = child<FindDroneFragment>(common)
        check(find.requireView(), "panel-find-drone")
        tap(find.binding.close)
        await("the general page again") { !page.childFragment.isShown }

        repeat(5) { tap(page.snValue) } // five taps open the serial number dialog
        val sn = ShadowDialog.getLatestDialog()
        assertTrue(sn is FCSNInputDialog && sn.isShowing)
        check(sn.window!!.decorView, "panel-fc-sn")
        tap(sn.findViewById(R.id.btn_cancel))
        assertFalse(sn.isShowing)
    }

    @Test
    fun remotePage() {
        val page = page<RCFragment>()
        await("mode 2 read from the RC and its channels") { page.binding.modeAmerica.isChecked && page.binding.frequencyPoint.isShown }
        check(page.requireView(), "panel-remote")
        val pairing = RCPairDialog(activity).apply { show() } // shown while the RC pairs
        pause(100)
        check(pairing.window!!.decorView, "panel-remote-pairing")
        pairing.dismiss()

        val toasts = ShadowToast.shownToastCount()
        tap(page.binding.pair)
        await("paired") { rc!!.paired && ShadowToast.shownToastCount() > toasts }
        assertEquals(activity.getString(R.string.app_paired), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rtkPage() {
        val page = page<RTKFragment>().binding
        check(page.root, "panel-rtk")
        page.host.findViewById<EditText>(R.id.value_input).setText("127.0.0.1")
        page.port.findViewById<EditText>(R.id.value_input).setText("2101")
        tap(page.save)
        assertEquals("127.0.0.1", MMKVClient.decodeString("CUSTOM_NETWORK_RTK_HOST"))
        assertEquals(2101, MMKVClient.decodeInt("RTK_CUSTOM_NETWORK_RTK_PORT"))

        tap(page.clear)
        val confirm = ShadowDialog.getLatestDialog()
        check(confirm.window!!.decorView, "panel-rtk-clear")
        tap(confirm.findViewById(R.id.btn_confirm))
        await("the form cleared") { page.host.getValue().isEmpty() && page.port.getValue() == "0" }
    }

    @Test
    fun payloadPage() {
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        val info = page<DeviceInfoFragment>()
        check(info.requireView(), "panel-payload")
        repeat(5) { tap(info.binding.title) } // five taps open the factory dialog
        val factory = ShadowDialog.getLatestDialog()
        assertTrue(factory is NovaFactoryConfigDialog && factory.isShowing)
        check(factory.window!!.decorView, "panel-factory-config")
        tap(factory.findViewById(R.id.btn_cancel))
        assertFalse(factory.isShowing)

        tap(info.binding.titleSbus)
        val sbus = child<K40TSBUSConfigFragment>(info)
        await("the camera's SBUS settings") { sbus.requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount == 8 }
        check(sbus.requireView(), "panel-sbus")
    }

    @Test
    fun trackPage() {
        HEQSDKManager.instance.setModel(Model.FPV)
        val control = page<ControlSettingFragment>()
        tap(control.binding.layoutTrackSetting)
        val track = child<TrackSettingFragment>(control)
        await("the tracking type read") { track.binding.trackType.entries.isNotEmpty() }
        check(track.requireView(), "panel-track")
    }
}
