/*
 * Tests that an ArduPilot vehicle runs the compass calibration through the APM flow. The test
 * waits for the flight controller's calibration object to be an APMCalibration before opening the
 * page, then checks the commands the page sends. It feeds progress and report messages from the
 * simulated vehicle and follows the page through success and the reboot confirmation.
 */
package com.galsatro.settingspanel

import com.galsatro.R
import com.galsatro.drone.fc.apm.APMCalibration
import com.galsatro.flight.await
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.ui.fragments.calibration.CompassCalibrationFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.ixbenex.ardupilotmega.msg_mag_cal_progress
import com.ixbenex.common.msg_command_long
import com.ixbenex.common.msg_mag_cal_report
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J14, APM flow: a compass calibration on an ArduPilot vehicle follows MAG_CAL_PROGRESS to the reported success. */
class ApmCalibrationScreenTest : SettingsPanelTest() {

    override fun settings() = vehicle.setAutopilot(3) // an ArduPilot vehicle from the start

    @Test
    fun compassCalibrationOnArduPilotEndsInSuccessAndReboot() {
        // The page is opened only after this wait, so it uses the APM calibration flow from the
        // start.
        await("the ArduPilot calibration flow") { fc.calibration is APMCalibration }
        val control = tab<ControlSettingFragment>()
        val page = opens<CompassCalibrationFragment>(control, control.binding.calibrationCompass).binding
        await("cancel-then-start of the magnetometer calibration") { vehicle.commands().containsAll(listOf(42426, 42424)) }
        // first takes the earliest start command in the vehicle's log, and param3 on it must be 1.
        assertEquals(1f, vehicle.log().filterIsInstance<msg_command_long>().first { it.command == 42424 }.param3) // autosave
        vehicle.send(msg_mag_cal_progress().apply { completion_pct = 60.toShort() })
        // The completion percentage of the progress message shows on the progress bar unchanged:
        // 60 sent, 60 shown.
        await("the progress") { page.progressbar.progress == 60 }
        vehicle.send(msg_mag_cal_report().apply { cal_status = 4.toShort() }) // MAG_CAL_SUCCESS
        await("success") { "${page.compassCalibrationStatus.text}" == activity.getString(R.string.app_calibration_success) }
        (ShadowDialog.getLatestDialog() as HEQConfirmDialog).binding.btnConfirm.performClick() // "reboot"
        await("the reboot at the vehicle") { vehicle.commands().contains(246) }
    }
}
