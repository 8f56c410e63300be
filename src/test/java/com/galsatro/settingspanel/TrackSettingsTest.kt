/*
 * Sets the FPV model and seeds the vehicle's TRACK_TYPE and pitch limit, then opens the track page
 * as a child of the control tab. Each test writes one value through the page, closes it and opens
 * it again, so a fresh page has to read the value back from the vehicle.
 */
package com.galsatro.settingspanel

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model
import com.galsatro.flight.await
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.galsatro.ui.fragments.settings.device.TrackSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** J15: the FPV track page: the tracking type chosen is set on the vehicle and read back; a pitch limit typed (beyond the cell's default 0-1) is set and read back. */
class TrackSettingsTest : SettingsPanelTest() {

    @Test
    fun typedPitchMaxReachesTheVehicleAndIsReadBack() {
        HEQSDKManager.instance.setModel(Model.FPV)
        // TRACK_TYPE carries an integer in the float's raw bits: intBitsToFloat(2) stores 2, and
        // floatToRawIntBits reads it back as 2.
        vehicle.setParam("TRACK_TYPE", java.lang.Float.intBitsToFloat(2), 6) // NO_GPS: the pitch row is in use
        vehicle.setParam("TRACK_PITCH_MAX", 0.3f, 9)
        val control = tab<ControlSettingFragment>()
        fun open() = opens<TrackSettingFragment>(control, control.binding.layoutTrackSetting).binding
        var page = open()
        // This is a lambda rather than a value because page is replaced after the reopen, and the
        // field has to come from the current page.
        val pitch = { page.trackPitchMax.findViewById<EditText>(R.id.value_input) }
        // The field shows three decimals, so 0.3f reads as 0.300 and the typed 1.05 later reads as
        // 1.050.
        await("the vehicle's pitch limit") { "${pitch().text}" == "0.300" }
        confirmed("TRACK_PITCH_MAX set") { type(pitch(), "1.05") }
        assertEquals(1.05f, vehicle.getParam("TRACK_PITCH_MAX"))

        page.close.performClick()
        // The wait ends only when the closed page is no longer among the control tab's child
        // fragments.
        await("the control tab again") { control.childFragmentManager.fragments.isEmpty() }
        page = open()
        await("the pitch limit read back") { "${pitch().text}" == "1.050" }
    }

    @Test
    fun trackTypeOffersGpsAndNoGpsAndTheChoiceIsKept() {
        HEQSDKManager.instance.setModel(Model.FPV)
        vehicle.setParam("TRACK_TYPE", java.lang.Float.intBitsToFloat(1), 6) // GPS
        val control = tab<ControlSettingFragment>()
        fun open() = opens<TrackSettingFragment>(control, control.binding.layoutTrackSetting).binding
        var page = open()
        // With GPS at position 0 the pitch row is GONE. Choosing position 1 below writes raw bits
        // 2, and the pitch row then shows in place of the speed row.
        await("GPS read from the vehicle") { page.trackType.selectPosition == 0 && page.trackPitchMax.visibility == View.GONE }
        assertEquals(activity.getString(R.string.cells_track_type), page.trackType.summaryText)
        assertEquals(listOf("GPS", "No GPS"), page.trackType.entries)

        confirmed("TRACK_TYPE set") { page.trackType.findViewById<Spinner>(R.id.spinner).setSelection(1) }
        assertEquals(2, java.lang.Float.floatToRawIntBits(vehicle.getParam("TRACK_TYPE")!!))
        await("the pitch limit in use instead of the speed") { page.trackPitchMax.isShown && !page.trackSpeed.isShown }

        page.close.performClick()
        await("the control tab again") { control.childFragmentManager.fragments.isEmpty() }
        page = open()
        await("No GPS read back") { page.trackType.selectPosition == 1 }
    }
}
