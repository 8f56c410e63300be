package com.galsatro.settingspanel

import android.widget.EditText
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model
import com.galsatro.flight.await
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.galsatro.ui.fragments.settings.device.TrackSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** J15: a pitch limit typed on the FPV track page (beyond the cell's default 0-1) is set on the vehicle and read back. */
class TrackSettingsTest : SettingsPanelTest() {

    @Test
    fun typedPitchMaxReachesTheVehicleAndIsReadBack() {
        HEQSDKManager.instance.setModel(Model.FPV)
        vehicle.setParam("TRACK_TYPE", java.lang.Float.intBitsToFloat(2), 6) // NO_GPS: the pitch row is in use
        vehicle.setParam("TRACK_PITCH_MAX", 0.3f, 9)
        val control = tab<ControlSettingFragment>()
        fun open() = opens<TrackSettingFragment>(control, control.binding.layoutTrackSetting).binding
        var page = open()
        val pitch = { page.trackPitchMax.findViewById<EditText>(R.id.value_input) }
        await("the vehicle's pitch limit") { "${pitch().text}" == "0.300" }
        confirmed("TRACK_PITCH_MAX set") { type(pitch(), "1.05") }
        assertEquals(1.05f, vehicle.getParam("TRACK_PITCH_MAX"))

        page.close.performClick()
        await("the control tab again") { control.childFragmentManager.fragments.isEmpty() }
        page = open()
        await("the pitch limit read back") { "${pitch().text}" == "1.050" }
    }
}
