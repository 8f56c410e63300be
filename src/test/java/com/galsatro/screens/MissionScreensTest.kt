package com.galsatro.screens

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.galsatro.mission.R
import com.galsatro.mission.activity.MissionLibraryActivity
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.mission.dialog.InputDialog
import com.galsatro.mission.dialog.MissionTypeDialog
import com.galsatro.mission.dialog.UnknownALTTipDialog
import com.galsatro.mission.enums.MissionType
import com.galsatro.mission.jobs.FieldAircraft
import com.galsatro.mission.jobs.MissionScreen
import com.galsatro.mission.jobs.idle
import com.galsatro.mission.jobs.overview
import com.galsatro.mission.jobs.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The mission screens as MainActivity shows them in mission mode, with the PX4 stand-in connected over UDP. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class MissionScreensTest : FieldAircraft() {
    private var started = false

    /** The app started to the overview with the aircraft connected. */
    private fun connect() {
        if (started) return
        started = true
        startConnected()
    }

    private fun open(type: MissionType): MissionScreen {
        connect()
        return MissionScreen(type, centre = field).also { idle(2000) } // the mission the aircraft holds is read on opening
    }

    private fun check(root: View, name: String) = ScreenCheck.assertUsable(root, name)

    private fun <V : View> MissionScreen.shown(id: Int): V = view<V>(id).also { assertTrue(it.isShown) }

    /** The waypoint screen: points planned on the map, saved by name from the more menu, found in the library it opens. */
    @Test
    fun waypointScreenSavesAMissionToTheLibrary() {
        val screen = open(MissionType.Waypoint)
        listOf(30.101 to 120.098, 30.101 to 120.102, 30.098 to 120.102).forEach { (lat, lng) -> screen.tap(lat, lng) }
        check(screen.activity.window.decorView, "mission-waypoint")

        ScreenCheck.tap(screen.view<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view) // the mission tab: altitude, hover, speed, loss and finish actions
        idle()
        check(screen.activity.window.decorView, "mission-waypoint-settings")

        ScreenCheck.tap(screen.shown(R.id.save))
        idle()
        val input = ShadowDialog.getLatestDialog() as InputDialog
        check(input.window!!.decorView, "mission-save")
        input.binding.input.setText("field")
        ScreenCheck.tap(input.binding.btnConfirm)
        idle()
        assertFalse(input.isShowing)

        ScreenCheck.tap(screen.shown(R.id.library))
        val library = Robolectric.buildActivity(MissionLibraryActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
        until("the saved mission in the library") { library.viewModel.allAirline.value?.any { it.name == "field" } == true }
        idle(500)
        check(library.window.decorView, "mission-library")
    }

    /** The survey and corridor screens: the area's settings and the mission tab. */
    @Test
    fun surveyAndCorridorScreens() {
        for (type in listOf(MissionType.Mapping2D, MissionType.MappingStrip)) {
            val screen = open(type)
            check(screen.activity.window.decorView, "mission-$type")
            ScreenCheck.tap(screen.view<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
            idle()
            check(screen.activity.window.decorView, "mission-$type-settings")
            screen.activity.finish()
            idle()
        }
    }

    /** The check before the upload: its confirm sends the mission; Execute then opens the preflight check. */
    @Test
    fun missionCheckThenPreflight() {
        val screen = open(MissionType.Waypoint)
        listOf(30.101 to 120.098, 30.101 to 120.102, 30.098 to 120.102).forEach { (lat, lng) -> screen.tap(lat, lng) }
        val airline = screen.fragment<Fragment>()
        fun panel(tag: String) = airline.childFragmentManager.findFragmentByTag(tag)

        ScreenCheck.tap(screen.shown(R.id.upload_mission))
        until("the check") { panel("missionCheck")?.view != null }
        idle(500)
        val missionCheck = panel("missionCheck")!!.requireView()
        check(missionCheck, "mission-check")
        ScreenCheck.tap(missionCheck.findViewById(R.id.confirm))
        until("the upload") { panel("missionCheck")!!.isHidden }

        ScreenCheck.tap(screen.shown(R.id.execute))
        until("the preflight") { panel("preflight")?.view != null }
        idle(500)
        val preflight = panel("preflight")!!.requireView()
        check(preflight, "mission-preflight")
        assertEquals("90%", preflight.findViewById<TextView>(R.id.battery_status).text.toString())
    }

    /** The mission dialogs: the type picked from the overview, the confirm before clearing, the unknown-altitude tip. */
    @Test
    fun missionDialogs() {
        connect()
        ScreenCheck.tap(overview.findViewById(com.galsatro.R.id.card_mission))
        idle()
        val type = ShadowDialog.getLatestDialog() as MissionTypeDialog
        check(type.window!!.decorView, "mission-type")
        type.dismiss()

        val screen = open(MissionType.Waypoint)
        ScreenCheck.tap(screen.shown(R.id.clear)) // the mission the aircraft holds
        idle()
        val confirm = ShadowDialog.getLatestDialog() as HEQConfirmDialog
        check(confirm.window!!.decorView, "mission-clear")
        ScreenCheck.tap(confirm.binding.btnCancel)
        idle()
        assertFalse(confirm.isShowing)

        // No screen shows it yet (a mission file without an altitude reference would): its slide is hidden, not unset.
        val tip = UnknownALTTipDialog(screen.activity).apply { show() }
        idle()
        check(tip.window!!.decorView, "mission-unknown-alt")
        ScreenCheck.tap(tip.binding.btnCancel)
        idle()
        assertFalse(tip.isShowing)
    }
}
