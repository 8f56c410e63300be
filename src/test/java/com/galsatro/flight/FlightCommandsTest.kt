package com.galsatro.flight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.commom.Model
import com.galsatro.start.spoken
import com.galsatro.ui.widget.mission.MissionControlWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.fc.Px4FlightController.MAIN_POSCTL
import standin.fc.Px4FlightController.SUB_LAND
import standin.fc.Px4FlightController.SUB_LOITER
import standin.fc.Px4FlightController.SUB_RTL

/** J7: takeoff, return home, cancel return home, land and the VTOL transition from the flight screen's buttons. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FlightCommandsTest : FlightScreen() {
    /**
     * True when any text under the top bar equals the given mode label.
     */
    private fun mode(text: String) = shows(R.id.top_bar, text)

    /** Taps the button, lets its confirm dialog attach and draw as on a user's screen, checks its words and slides. */
    private fun tapAndSlide(id: Int, hint: String) {
        activity.findViewById<View>(id).performClick()
        val window = ShadowDialog.getLatestDialog().window!!.decorView
        // The pause lets the dialog window attach and lay out before it is drawn. The hint is read
        // only after that first draw.
        pause(100)
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        assertEquals(hint, window.findViewById<TextView>(R.id.hint).text.toString())
        slideToConfirm()
    }

    @Test
    fun takeoffReturnCancelAndLand() {
        // The takeoff altitude parameter is set to 10, matching the "H: 10.0 m" that is awaited
        // below.
        vehicle.setParam("MIS_TAKEOFF_ALT", 10f, 9)
        vehicle.setRates(20f, 0f)
        // The screen must show the ready mode before the takeoff tap, otherwise the tap may act on
        // a vehicle that is not yet reported.
        await("ready to take off") { mode("P-GPS") }
        tapAndSlide(R.id.take_off, "Take off now?")
        await("in the air at 10 m") { vehicle.isArmed && vehicle.subMode == SUB_LOITER && mode("HOLD") && shows(R.id.flight_info, "H: 10.0 m") }
        // The exact list and order of the commands received so far; the final check expects these
        // two followed by three more.
        assertEquals(listOf(22, 400), vehicle.commands())
        assertTrue(spoken().toString(), "Motors unlocked" in spoken()) // said as the motors start

        vehicle.setRates(0.2f, 0f) // a slow descent home
        tapAndSlide(R.id.return_home, "Return home?")
        await("returning") { vehicle.subMode == SUB_RTL && mode("RETURN") }
        // Once returning, the same button opens the cancel dialog, and the hint confirms that
        // role.
        tapAndSlide(R.id.return_home, "Cancel return home?") // now the cancel button
        await("return cancelled") { vehicle.mainMode == MAIN_POSCTL && mode("P-GPS") }
        vehicle.setRates(20f, 0f)
        // In the air, the takeoff button opens the land dialog.
        tapAndSlide(R.id.take_off, "Land now?") // now the land button
        await("landed") { vehicle.subMode == SUB_LAND && !vehicle.isArmed && mode("LAND") }
        assertEquals(listOf(22, 400, 20, 176, 21), vehicle.commands())
    }

    @Test
    fun missionStopButton() {
        val widget = MissionControlWidget(activity, null)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(widget)
        widget.findViewById<View>(R.id.stop).performClick()
        // The stop must both send that command and leave the vehicle in its return sub-mode.
        await("the mission stopped and the vehicle returning") { 2003 in vehicle.commands() && vehicle.subMode == SUB_RTL }
    }

    @Test
    fun pausedMissionResumedByItsControl() {
        val widget = com.galsatro.uxsdk.widget.MissionControlWidget(activity, Robolectric.buildAttributeSet().build())
        activity.findViewById<ViewGroup>(android.R.id.content).addView(widget)
        // Puts the widget into its paused state, so the control's tap resumes the mission.
        widget.updateWidgetExecutePause()
        widget.findViewById<View>(R.id.control).performClick()
        await("the mission resumed") { 300 in vehicle.commands() }
    }

    @Test
    fun missionControlDetachedLetsGoOfTheMission() {
        val mission = HEQSDKManager.getInstance().missionControlV2
        val listeners = mission.javaClass.getDeclaredField("waypointMissionOperatorListenerList").apply { isAccessible = true }.get(mission) as List<*>
        val before = listeners.size
        val widget = com.galsatro.uxsdk.widget.MissionControlWidget(activity, Robolectric.buildAttributeSet().build())
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Two full attach and detach cycles must leave the mission operator's listener count where
        // it started.
        repeat(2) { content.addView(widget); content.removeView(widget) } // shown, gone, shown again and gone
        assertEquals(before, listeners.size)
    }

    @Test
    fun vtolTransitionBothWays() {
        // The model is switched to the VTOL series before the state is set, so the screen shows
        // the transition button.
        HEQSDKManager.instance.setModel(Model.VTOL_SERIES) // a VTOL product (its own link is not the custom UDP one)
        vehicle.setVtolState(3)
        val button = activity.findViewById<TextView>(R.id.vtol_transition)
        await("the transition button") { // an unknown state looks the same but takes no tap: wait for the reported rotor state
            button.visibility == View.VISIBLE && button.text == activity.getString(R.string.uxsdk_switch_to_fixed) &&
                HEQSDKManager.instance.flightController.flightData.vtolStatus == VTOLStatus.ROTOR
        }
        button.performClick()
        await("fixed wing") { vehicle.vtolState == 4 && button.text == activity.getString(R.string.uxsdk_switch_to_rotor) }
        // The toast text is checked after each tap, once the vehicle's state and the button text
        // have changed.
        assertEquals("准备切换为固定翼模式", ShadowToast.getTextOfLatestToast())
        button.performClick()
        await("rotor") { vehicle.vtolState == 3 && button.text == activity.getString(R.string.uxsdk_switch_to_fixed) }
        assertEquals("准备切换为旋翼模式", ShadowToast.getTextOfLatestToast())
    }
}
