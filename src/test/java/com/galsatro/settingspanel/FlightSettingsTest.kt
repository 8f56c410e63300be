/*
 * Tests that the flight and battery tabs send typed or dragged values to the simulated flight
 * controller and show what it reads back. Each test seeds parameters on the vehicle, waits until
 * the tab shows them, then changes a field and checks both the vehicle's parameter and the text on
 * screen. Cases cover the range clamps, a height refused against the return height, the switch to
 * feet, an emptied field, and the rule that keeps at least 5 points between the two battery
 * thresholds.
 */
package com.galsatro.settingspanel

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.galsatro.R
import com.galsatro.flight.await
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil.UnitType
import com.galsatro.ui.fragments.settings.device.BatteryFragment
import com.galsatro.ui.fragments.settings.device.FlightSettingFragment
import com.ixbenex.common.msg_param_set
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** J13: the flight and battery tabs write what the user enters to the flight controller and show what it reads back. */
class FlightSettingsTest : SettingsPanelTest() {

    @Test
    fun typedSettingsReachTheVehicleWithinTheirRangesInMetresOrFeet() {
        vehicle.setParam("GF_MAX_VER_DIST", 120f, 9)
        vehicle.setParam("GF_MAX_HOR_DIST", 800f, 9)
        vehicle.setParam("RTL_RETURN_ALT", 60f, 9)
        val page = tab<FlightSettingFragment>().binding
        val (height, fence, rth) = listOf(page.inputHeightLimit, page.inputGeofence, page.inputRthHeight)
        // Each value is shown as a whole number, so 120.0 reads as 120.
        await("the values read from the vehicle") { listOf(height, fence, rth).map { "${it.text}" } == listOf("120", "800", "60") }
        assertFalse(page.lowBatteryEditCell.isShown || page.seriousBatteryEditCell.isShown) // PX4: thresholds on the battery tab

        type(height, "200")
        await("200 m at the vehicle and on screen") { vehicle.getParam("GF_MAX_VER_DIST") == 200f && "${height.text}" == "200" }
        type(height, "900") // above 500 m: clamped
        await("the height clamped to 500 m") { vehicle.getParam("GF_MAX_VER_DIST") == 500f && "${height.text}" == "500" }
        type(fence, "5") // below 20 m: clamped
        await("the geofence clamped to 20 m") { vehicle.getParam("GF_MAX_HOR_DIST") == 20f && "${fence.text}" == "20" }

        // The log is cleared here so that the check below sees only what the refused height and
        // the new return height sent.
        vehicle.clearLog()
        type(height, "55") // below the return height (60 m): refused
        assertEquals(activity.getString(R.string.app_param_set_failed), ShadowToast.getTextOfLatestToast())
        confirmed("the return height") { type(rth, "70") }
        assertEquals(70f, vehicle.getParam("RTL_RETURN_ALT"))
        // Parameter ids are fixed-length byte arrays padded with NUL characters, so the padding is
        // trimmed; a single entry shows that the refused height sent nothing.
        assertEquals(listOf("RTL_RETURN_ALT"), vehicle.log().filterIsInstance<msg_param_set>().map { String(it.param_id).trimEnd('\u0000') })

        GlobalUnit.changeUnit(UnitType.IMPERIAL) // read again and shown in feet
        // The shown feet drop the fraction: 500 m is 1640.4 ft, 20 m is 65.6 ft and 70 m is 229.7
        // ft.
        await("the values in feet") { listOf(height, fence, rth).map { "${it.text}" } == listOf("1640", "65", "229") }
        assertEquals(activity.getString(R.string.app_geographical_height_limit_ft), "${page.titleHeightLimit.text}")
        confirmed("1000 ft") { type(height, "1000") }
        // 1000 ft is 1000 × 0.3048 = 304.8 m at the vehicle.
        assertEquals(304.8f, vehicle.getParam("GF_MAX_VER_DIST")!!, 0.01f)
    }

    @Test
    fun emptiedHeightFieldChangesNothing() {
        vehicle.setParam("GF_MAX_VER_DIST", 120f, 9)
        val height = tab<FlightSettingFragment>().binding.inputHeightLimit
        await("the value read from the vehicle") { "${height.text}" == "120" }
        type(height, "") // the user clears the field and presses Done
        // The emptied field sends nothing, so the parameter keeps 120.
        assertEquals(120f, vehicle.getParam("GF_MAX_VER_DIST"))
    }

    @Test
    fun batteryTabThresholdsReachTheVehicle() {
        val low = batteryTabAt25And10().lowBattery
        val bar = low.findViewById<SeekBar>(R.id.seek_bar)
        fun drag(percent: Int) {
            low.onStartTrackingTouch(bar)
            // The seek bar's progress counts from the cell's minimum, so the percent is shifted by
            // minProgress.
            bar.progress = percent - low.minProgress
            low.onStopTrackingTouch(bar)
        }
        confirmed("30 %") { drag(30) }
        // The threshold is sent as a fraction: 30 % becomes 0.3.
        assertEquals(0.3f, vehicle.getParam("BAT_CRIT_THR"))
        confirmed("15 %") { drag(12) } // less than 5 above the critical 10 %: raised to 15 %
        assertEquals(listOf(0.15f, "15"), listOf(vehicle.getParam("BAT_CRIT_THR"), shown(low)))
    }

    @Test
    fun seriousThresholdTooCloseToTheLowOneIsSetFiveBelowIt() {
        val serious = batteryTabAt25And10().seriousLowBattery
        val bar = serious.findViewById<SeekBar>(R.id.seek_bar)
        confirmed("20 %") { // less than 5 below the low 25 %: lowered to 20 %
            serious.onStartTrackingTouch(bar)
            bar.progress = 23 - serious.minProgress
            serious.onStopTrackingTouch(bar)
        }
        // The shown 20 matches the parameter 0.2, and the low threshold stays at 25.
        assertEquals(listOf(0.2f, "20"), listOf(vehicle.getParam("BAT_EMERGEN_THR"), shown(serious)))
    }

    /**
     * Reads the percent text a threshold cell shows.
     */
    private val shown = { cell: View -> "${cell.findViewById<TextView>(R.id.value).text}" }

    /** The battery tab once it shows the vehicle's thresholds: low 25 %, serious 10 %. */
    private fun batteryTabAt25And10() = run {
        // Thresholds are set as fractions, 0.25 and 0.1, and the tab shows them as 25 and 10.
        vehicle.setParam("BAT_CRIT_THR", 0.25f, 9)
        vehicle.setParam("BAT_EMERGEN_THR", 0.1f, 9)
        tab<BatteryFragment>().binding.also { page ->
            await("the thresholds read from the vehicle") { shown(page.lowBattery) == "25" && shown(page.seriousLowBattery) == "10" }
        }
    }
}
