/*
 * Robolectric tests that open the flight screen's settings panel, reach each page through its tab
 * or a row tap, and check it with ScreenCheck, which saves its picture and fails on anything a
 * person can't see or use. The settings() hook starts a local RC service on a fixed port and poses
 * as a SCEPTER handset, but only for the stick-mode test; rc being non-null then changes what
 * linked() reports, and the @After hook stops it. Pages come from tab<T>() followed by settle(),
 * and pages opened over a page come from tapOpens(). Vehicle values are set through vehicle before
 * the panel reads them, then awaited in the fields.
 */
package com.galsatro.screens

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model
import com.galsatro.flight.await
import com.galsatro.flight.drag
import com.galsatro.flight.pause
import com.galsatro.settingspanel.SettingsPanelTest
import com.galsatro.ui.fragments.calibration.AccelCalibrationFragment
import com.galsatro.ui.fragments.calibration.AirCalibrationFragment
import com.galsatro.ui.fragments.calibration.CompassCalibrationFragment
import com.galsatro.ui.fragments.calibration.GyroscopeCalibrationFragment
import com.galsatro.ui.fragments.calibration.LevelHCalibrationFragment
import com.galsatro.ui.fragments.settings.device.BatteryCalibrationFragment
import com.galsatro.ui.fragments.settings.device.BatteryFragment
import com.galsatro.ui.fragments.settings.device.CommonSettingFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.galsatro.ui.fragments.settings.device.FlightSettingFragment
import com.galsatro.ui.fragments.settings.device.JoystickModeFragment
import com.galsatro.ui.fragments.settings.device.RCFragment
import com.galsatro.ui.fragments.settings.device.UnitSettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import standin.rc.RcService
import java.net.BindException

/**
 * The flight screen's settings panel at 1920x1080 (overview → Fly → the settings gear): its tab column and each page
 * of the flight, sensor (calibration), battery, stick-mode and unit settings, with the dialogs and the popup they open.
 * A page is judged by itself (the panel covers the flight screen, whose widgets lie under it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class PanelScreensTest : SettingsPanelTest() {
    /**
     * The running test's name lets settings() pick out the one test that needs the RC service.
     */
    @get:Rule
    val test = TestName()
    /**
     * Non-null only in stickModeAndUnitPages, and only once the port was bound.
     */
    private var rc: RcService? = null

    override fun settings() {
        // Every other test keeps the base class's setup and link.
        if (test.methodName != "stickModeAndUnitPages") return
        val end = System.currentTimeMillis() + 20_000 // the RC service's fixed port may be held by another run
        // Tries to bind port 8765 every 200 ms and rethrows the BindException once 20 s have
        // passed, so a held port fails the test instead of hanging it.
        while (rc == null) rc = try { RcService(8765) } catch (e: BindException) { if (System.currentTimeMillis() > end) throw e; Thread.sleep(200); null }
        ShadowBuild.setModel("SCEPTER") // the handset whose panel has the RC tab
        MMKVClient.encode("ProductType", "ROTOR_SERIES")
    }

    /**
     * When rc is set, received() gives a non-null result, so the elvis falls back to the base
     * class's check only when no RC service was started.
     */
    override fun linked() = rc?.received()?.contains("READ_HEARTBEAT") ?: super.linked()

    @After
    fun stopRc() {
        // Null-safe, so tests that never started the service finish cleanly.
        rc?.stop()
    }

    /** Nothing on [root] that a person can't see or use; the screen saved as [name]. */
    private fun usable(name: String, root: View) = ScreenCheck.assertUsable(root, name, shown = root.rootView)

    /**
     * A dialog is judged and saved by its own decor view, since shown defaults to the root.
     */
    private fun usable(name: String, dialog: Dialog) = ScreenCheck.assertUsable(dialog.window!!.decorView, name)

    /**
     * Looked up on each use; panel!! throws if the panel is not open.
     */
    private val pager get() = panel!!.findViewById<ViewPager>(R.id.view_pager)
    /**
     * The toolbar's first child holds the tab views, in their on-screen order.
     */
    private val tabs get() = (panel!!.findViewById<ViewGroup>(R.id.toolbar).getChildAt(0) as ViewGroup)

    /** The words shown in a view and its children. */
    private fun shown(v: View): List<String> = when {
        // isShown also covers hidden ancestors, and it is checked before the TextView case so that
        // hidden text gives no words.
        !v.isShown -> emptyList()
        v is TextView -> listOf("${v.text}")
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The pager's turn to the tab's page run to its end, as the device's frames would draw it. */
    private fun settle() {
        pause(700)
        // The bitmap is thrown away; drawing the whole window runs a drawing pass, and that pass
        // lets the pager's slide go on between the two pauses.
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        pause(50)
    }

    /**
     * tab<T>() picks the page, and settle() lets it come into place before it is checked.
     */
    private inline fun <reified T : Fragment> page(): T = tab<T>().also { settle() }

    /** Taps [row] and returns the page it opens over [parent]. */
    private inline fun <reified T : Fragment> tapOpens(parent: Fragment, row: View): T {
        ScreenCheck.tap(row)
        // Waits for an instance that is resumed and shown, so a page still being added or already
        // hidden doesn't count.
        await("${T::class.simpleName}") { parent.childFragmentManager.fragments.any { it is T && it.isResumed && it.view!!.isShown } }
        // single() fails if the tap left more than one page of that type.
        return parent.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun flightPageFilledAndEnabledByTheLinkAndItsGeofenceActionPopup() {
        HEQSDKManager.instance.setModel(Model.VTOL_SERIES) // with the fixed-wing height and cruise speed rows
        vehicle.setParam("GF_MAX_VER_DIST", 120f, 9)
        vehicle.setParam("GF_MAX_HOR_DIST", 800f, 9)
        vehicle.setParam("RTL_RETURN_ALT", 60f, 9)
        openPanel()
        // The tabs expected for this model on a handset that is not a SCEPTER; shown() reads only
        // the shown titles.
        assertEquals(listOf("Flight", "Sensors", "General", "Battery", "RTK"), shown(tabs))
        usable("panel-tabs", tabs)

        val page = page<FlightSettingFragment>()
        val b = page.binding
        val fields = listOf(b.inputHeightLimit, b.inputGeofence, b.inputRthHeight)
        await("the vehicle's values in the fields, which the link enables") {
            // The values set above, expected as the whole numbers "120", "800" and "60"; the
            // fields must also be enabled, which shows the link is up.
            fields.map { "${it.text}" } == listOf("120", "800", "60") &&
                (fields + b.inputFixWingHeight + b.spinner + b.spinnerTrigger + b.seekCruisingSpeed).all { it.isEnabled }
        }
        usable("panel-flight", page.requireView())

        ScreenCheck.tap(b.spinnerTrigger)
        // The geofence action list opens as a popup window, so it is found through the
        // application's latest popup, not through the view tree.
        await("the geofence action popup") { shadowOf(activity.application).latestPopupWindow?.contentView?.isShown == true }
        val popup = shadowOf(activity.application).latestPopupWindow
        usable("panel-flight-geofence-action", popup.contentView.rootView)
        confirmed("warn at the geofence") { ScreenCheck.tap(popup.contentView.findViewById(R.id.action_warning)) }
        // Choosing the warning action must put the app_warn string on the spinner trigger.
        await("the action shown") { "${b.spinnerTrigger.text}" == activity.getString(R.string.app_warn) }
    }

    @Test
    fun sensorPageByItsTabEachCalibrationPageAndTheRowsOffWithoutTheLink() {
        HEQSDKManager.instance.setModel(Model.VTOL_SERIES) // with the airspeed calibration
        openPanel()
        ScreenCheck.tap(tabs.getChildAt(1))
        await("the sensor page") { pager.currentItem == 1 }
        settle()
        val control = (pager.adapter as FragmentPagerAdapter).getItem(1) as ControlSettingFragment
        val b = control.binding
        val rows = listOf(b.calibrationCompass, b.calibrationAccel, b.calibrationGyroscope, b.calibrationHorizontalLevel, b.calibrationAir)
        // The calibration rows sit in the advanced section, which this tap opens.
        ScreenCheck.tap(b.iconAdvance)
        await("all calibrations, enabled by the link") { b.layoutAdvance.isShown && rows.all { it.isShown && it.isEnabled } }
        usable("panel-sensors", control.requireView())

        fun check(name: String, page: Fragment, cancel: View) {
            usable(name, page.requireView())
            // The await's lambda repeats the tap with performClick while the page is still resumed
            // and the button still shown, until the page is removed.
            ScreenCheck.tap(cancel) // cancels; a second tap leaves while the vehicle answers
            await("$name closed") { if (page.isResumed && cancel.isShown) cancel.performClick(); !page.isAdded }
        }
        tapOpens<CompassCalibrationFragment>(control, b.calibrationCompass).let { check("panel-compass", it, it.binding.btnCancel) }
        tapOpens<AccelCalibrationFragment>(control, b.calibrationAccel).let { check("panel-accel", it, it.binding.btnCancel) }
        tapOpens<GyroscopeCalibrationFragment>(control, b.calibrationGyroscope).let { check("panel-gyroscope", it, it.binding.btnCancel) }
        tapOpens<LevelHCalibrationFragment>(control, b.calibrationHorizontalLevel).let { check("panel-level", it, it.binding.btnCancel) }
        tapOpens<AirCalibrationFragment>(control, b.calibrationAir).let { check("panel-airspeed", it, it.binding.btnCancel) }

        // With the vehicle stopped the link drops, and every calibration row must turn disabled.
        vehicle.stop()
        await("the calibrations off without the link") { rows.none { it.isEnabled } }
    }

    @Test
    fun batteryPageBatteryCalibrationAndItsTwoDialogs() {
        HEQSDKManager.instance.setModel(Model.FPV) // with the battery calibration
        vehicle.setBattery(16.2f, 8f, 80)
        usable("panel-battery", page<BatteryFragment>().requireView())

        val control = page<ControlSettingFragment>()
        val page = tapOpens<BatteryCalibrationFragment>(control, control.binding.layoutBatteryCalibration)
        usable("panel-battery-calibration", page.requireView())
        fun dialog(name: String, button: View, reading: Int) {
            // The dialog from before the tap is kept so the await can tell a new dialog from an
            // old one by identity.
            val before = ShadowDialog.getLatestDialog()
            ScreenCheck.tap(button)
            await("$name") { ShadowDialog.getLatestDialog().let { it !== before && it.isShowing } }
            val dialog = ShadowDialog.getLatestDialog()
            // The dialog fills in the vehicle's reading after it opens, so the picture is taken
            // only once that text is there.
            await("the vehicle's reading") { dialog.findViewById<TextView>(reading).text.isNotBlank() }
            usable(name, dialog)
            ScreenCheck.tap(dialog.findViewById(R.id.btn_cancel))
            await("$name closed") { !dialog.isShowing }
        }
        dialog("panel-battery-divider", page.binding.calculateVoltageDivider, R.id.vehicle_voltage)
        dialog("panel-battery-amps", page.binding.calculateAmpsPerVol, R.id.vehicle_current)
    }

    @Test
    fun stickModeAndUnitPages() {
        val rcPage = page<RCFragment>()
        await("mode 2 read from the RC") { rcPage.binding.modeAmerica.isChecked }
        // A short drag on the mode 1 option rather than a tap; the mode switch tip must open
        // before the stick-mode page does.
        rcPage.binding.modeJapan.drag(5f, 5f)
        await("the mode switch tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog()
        usable("panel-stick-mode-tip", tip)
        // Confirming the tip opens the stick-mode page over the RC page.
        ScreenCheck.tap(tip.findViewById(R.id.btn_commit))
        await("the stick-mode page") { rcPage.childFragmentManager.fragments.any { it is JoystickModeFragment && it.view?.isShown == true } }
        val sticks = rcPage.childFragmentManager.fragments.filterIsInstance<JoystickModeFragment>().single()
        usable("panel-stick-mode", sticks.requireView())
        ScreenCheck.tap(sticks.binding.btnClose2)
        // Closing removes the page from its parent, so isAdded turns false.
        await("the stick-mode page closed") { !sticks.isAdded }

        val common = page<CommonSettingFragment>()
        val units = opens<UnitSettingFragment>(common, common.binding.llUnit)
        usable("panel-units", units.requireView())
    }
}
