package com.galsatro.settingspanel

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galsatro.R
import com.galsatro.drone.settings.StandInTest
import com.galsatro.drone.settings.await
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil.UnitType
import com.galsatro.ui.MyApplication
import com.galsatro.ui.activities.MainActivity
import com.galsatro.uxsdk.bus.HEQSDKModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The flight screen (MainActivity) over the PX4 stand-in that [StandInTest] connects, with its settings panel opened
 * by the user from the top bar.
 */
@Config(application = MyApplication::class)
abstract class SettingsPanelTest : StandInTest() {
    private var screen: ActivityController<MainActivity>? = null
    protected lateinit var activity: MainActivity
    protected var panel: View? = null

    /** The user opens the settings panel on the flight screen (at the first [tab]). */
    protected fun openPanel() {
        HEQSDKModel.getInstance().initRegisterEvent() // as the overview does
        await("the connection") { HEQSDKModel.getInstance().flightConnectProcessor.value == true }
        activity = Robolectric.buildActivity(MainActivity::class.java).also { screen = it }.setup().get()
        activity.findViewById<View>(R.id.setting).performClick()
        val panel = activity.findViewById<View>(R.id.setting_panel).also { panel = it }
        await("the settings panel") { panel.isShown }
    }

    @After
    fun closeScreen() {
        screen?.pause()?.stop()?.destroy()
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
        val pager = panel!!.findViewById<ViewPager>(R.id.view_pager)
        val i = (0 until pager.adapter!!.count).first { (pager.adapter as FragmentPagerAdapter).getItem(it) is T }
        (panel!!.findViewById<ViewGroup>(R.id.toolbar).getChildAt(0) as ViewGroup).getChildAt(i).performClick()
        val page = (pager.adapter as FragmentPagerAdapter).getItem(i) as T
        await("the ${T::class.simpleName} tab") { pager.currentItem == i && page.isResumed && page.view?.isShown == true }
        return page
    }

    /** The page that a tap on [row] of [parent] opens over it (a child fragment). */
    protected inline fun <reified T : Fragment> opens(parent: Fragment, row: View): T {
        assertTrue(row.isShown)
        row.performClick()
        await("${T::class.simpleName}") { parent.childFragmentManager.fragments.any { it is T && it.isResumed && it.view!!.isShown } }
        return parent.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Types [text] into the field and presses the keyboard's Done key. */
    protected fun type(field: EditText, text: String) {
        assertTrue("${field.resources.getResourceEntryName(field.id)} editable", field.isShown && field.isEnabled)
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }
}
