package com.galsatro.flight

import android.view.View
import android.widget.TextView
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.commom.Model
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import standin.fc.Px4FlightController.MAIN_POSCTL
import standin.fc.Px4FlightController.SUB_LAND
import standin.fc.Px4FlightController.SUB_LOITER
import standin.fc.Px4FlightController.SUB_RTL

/** J7: takeoff, return home, cancel return home, land and the VTOL transition from the flight screen's buttons. */
class FlightCommandsTest : FlightScreen() {
    private fun mode(text: String) = shows(R.id.top_bar, text)

    private fun tapAndSlide(id: Int) {
        activity.findViewById<View>(id).performClick()
        slideToConfirm()
    }

    @Test
    fun takeoffReturnCancelAndLand() {
        vehicle.setParam("MIS_TAKEOFF_ALT", 10f, 9)
        vehicle.setRates(20f, 0f)
        await("ready to take off") { mode("P-GPS") }
        tapAndSlide(R.id.take_off)
        await("in the air at 10 m") { vehicle.isArmed && vehicle.subMode == SUB_LOITER && mode("HOLD") && shows(R.id.flight_info, "H: 10.0 m") }
        assertEquals(listOf(22, 400), vehicle.commands())

        vehicle.setRates(0.2f, 0f) // a slow descent home
        tapAndSlide(R.id.return_home)
        await("returning") { vehicle.subMode == SUB_RTL && mode("RETURN") }
        tapAndSlide(R.id.return_home) // now the cancel button
        await("return cancelled") { vehicle.mainMode == MAIN_POSCTL && mode("P-GPS") }
        vehicle.setRates(20f, 0f)
        tapAndSlide(R.id.take_off) // now the land button
        await("landed") { vehicle.subMode == SUB_LAND && !vehicle.isArmed && mode("LAND") }
        assertEquals(listOf(22, 400, 20, 176, 21), vehicle.commands())
    }

    @Test
    fun vtolTransitionBothWays() {
        HEQSDKManager.instance.setModel(Model.VTOL_SERIES) // a VTOL product (its own link is not the custom UDP one)
        vehicle.setVtolState(3)
        val button = activity.findViewById<TextView>(R.id.vtol_transition)
        await("the transition button") { // an unknown state looks the same but takes no tap: wait for the reported rotor state
            button.visibility == View.VISIBLE && button.text == activity.getString(R.string.uxsdk_switch_to_fixed) &&
                HEQSDKManager.instance.flightController.flightData.vtolStatus == VTOLStatus.ROTOR
        }
        button.performClick()
        await("fixed wing") { vehicle.vtolState == 4 && button.text == activity.getString(R.string.uxsdk_switch_to_rotor) }
        assertEquals("准备切换为固定翼模式", ShadowToast.getTextOfLatestToast())
        button.performClick()
        await("rotor") { vehicle.vtolState == 3 && button.text == activity.getString(R.string.uxsdk_switch_to_fixed) }
        assertEquals("准备切换为旋翼模式", ShadowToast.getTextOfLatestToast())
    }
}
