/*
 * Tests the battery calibration page of an FPV model against the simulated vehicle. Each case sets
 * the vehicle's battery reading and parameters, opens the page from the control tab, and enters a
 * measured value in a dialog. The first case follows the new divider and amps per volt to the
 * vehicle and back to the page. The second shows that a zero current reading is refused and the
 * parameter left alone.
 */
package com.galsatro.settingspanel

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model
import com.galsatro.flight.await
import com.galsatro.ui.fragments.settings.device.BatteryCalibrationFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.math.abs

/** J15: the battery calibration dialogs of an FPV aircraft rescale the divider and amps per volt on the flight controller. */
class BatteryCalibrationTest : SettingsPanelTest() {

    @Test
    fun measuredVoltageAndCurrentRescaleTheVehicleSettings() {
        // The model is set to FPV before the control tab opens, so the tab is built for that
        // model.
        HEQSDKManager.instance.setModel(Model.FPV)
        // The vehicle reports 16.2 V and 8 A; these are the readings the dialogs show.
        vehicle.setBattery(16.2f, 8f, 80)
        vehicle.setParam("BAT1_V_DIV", 10.1f, 9)
        vehicle.setParam("BAT1_A_PER_V", 36f, 9)
        val control = tab<ControlSettingFragment>()
        val page = opens<BatteryCalibrationFragment>(control, control.binding.layoutBatteryCalibration).binding
        val shown = { cell: View -> "${cell.findViewById<EditText>(R.id.value_input).text}" }
        // The page shows both settings with three decimals, so 10.1 reads as 10.100.
        await("the settings read from the vehicle") { shown(page.dividerVoltage) == "10.100" && shown(page.ampsPerVoltage) == "36.000" }

        /** Opens a dialog from [button], waits for the vehicle's reading, enters the measured value and calculates. */
        fun calculate(button: View, reading: Int, vehicleShows: String, input: Int, measured: String, param: String, expected: Float) {
            button.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            await("the vehicle's reading $vehicleShows") { "${dialog.findViewById<TextView>(reading).text}" == vehicleShows }
            dialog.findViewById<EditText>(input).setText(measured)
            dialog.findViewById<View>(R.id.btn_commit).performClick()
            // The result is compared with a tolerance of 0.001, since the vehicle stores a float.
            await("$param = $expected at the vehicle") { abs(vehicle.getParam(param)!! - expected) < 0.001f }
            dialog.findViewById<View>(R.id.btn_cancel).performClick()
        }
        // The expected divider is the old one scaled by measured over reported voltage: 10.1 ×
        // 16.5 / 16.2 = 10.287.
        calculate(page.calculateVoltageDivider, R.id.vehicle_voltage, "16.2", R.id.measure_battery_voltage, "16.5", "BAT1_V_DIV", 10.287f)
        // The same rule for current: 36 × 9 / 8 = 40.5.
        calculate(page.calculateAmpsPerVol, R.id.vehicle_current, "8.0", R.id.measure_battery_current, "9", "BAT1_A_PER_V", 40.5f)
        await("the new settings on screen") { shown(page.dividerVoltage) == "10.287" && shown(page.ampsPerVoltage) == "40.500" }
    }

    @Test
    fun noCurrentOnTheBenchLeavesAmpsPerVoltAsItWas() {
        HEQSDKManager.instance.setModel(Model.FPV)
        vehicle.setBattery(16.2f, 0f, 80) // idle on the bench: the vehicle reads no current
        vehicle.setParam("BAT1_A_PER_V", 36f, 9)
        val control = tab<ControlSettingFragment>()
        val page = opens<BatteryCalibrationFragment>(control, control.binding.layoutBatteryCalibration).binding
        page.calculateAmpsPerVol.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A reported current of 0.0 is the case where scaling by measured over reported current
        // would mean dividing by zero.
        await("the vehicle's reading") { "${dialog.findViewById<TextView>(R.id.vehicle_current).text}" == "0.0" }
        dialog.findViewById<EditText>(R.id.measure_battery_current).setText("9")
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        // The refusal appears only as a toast; the next line checks that the vehicle still has 36.
        assertEquals(dialog.context.getString(R.string.app_calculate_error_tips), ShadowToast.getTextOfLatestToast())
        assertEquals(36f, vehicle.getParam("BAT1_A_PER_V"))
    }
}
