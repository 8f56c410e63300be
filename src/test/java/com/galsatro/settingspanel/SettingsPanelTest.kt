package com.galsatro.settingspanel

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil.UnitType
import com.galsatro.flight.FlightScreen
import com.galsatro.flight.await
import com.galsatro.flight.childPage
import com.galsatro.flight.panelTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast

/**
 * The flight screen (MainActivity) as [FlightScreen] reaches it from the overview, over the PX4 stand-in, with its
 * settings panel opened by the user from the top bar.
 */
abstract class SettingsPanelTest(camera: CameraType = CameraType.CUSTOM) : FlightScreen(camera) {
    protected val fc get() = HEQSDKManager.instance.flightController
    protected var panel: View? = null

    /** The user opens the settings panel on the flight screen (at the first [tab]). */
    protected fun openPanel() {
        activity.findViewById<View>(R.id.setting).performClick()
        val panel = activity.findViewById<View>(R.id.setting_panel).also { panel = it }
        await("the settings panel") { panel.isShown }
    }

    @After
    fun resetUnits() {
        GlobalUnit.changeUnit(UnitType.METRIC)
    }

    /** Runs what the user does to write a setting, then waits for the app's "set" message. */
    protected fun confirmed(what: String, action: () -> Unit) {
        val shown = ShadowToast.shownToastCount()
        action()
        await(what) { ShadowToast.shownToastCount() > shown }
        assertEquals(activity.getString(R.string.app_param_set_success), ShadowToast.getTextOfLatestToast())
    }

    /** Taps the tab whose page is a [T] and returns that page once it is on screen. */
    protected inline fun <reified T : Fragment> tab(): T {
        if (panel == null) openPanel()
        return panelTab(panel!!)
    }

    /** The page that a tap on [row] of [parent] opens over it (a child fragment). */
    protected inline fun <reified T : Fragment> opens(parent: Fragment, row: View): T = childPage(parent, row)

    /** Types [text] into the field and presses the keyboard's Done key. */
    protected fun type(field: EditText, text: String) {
        assertTrue("${field.resources.getResourceEntryName(field.id)} editable", field.isShown && field.isEnabled)
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }
}
