/*
 * Tests that the compass calibration page follows the flight controller's status texts step by
 * step. After the page sends its calibration command, each step sends one text from the simulated
 * vehicle and waits until the page shows the matching status strings or progress. The last step
 * leaves a completed button, which closes the page and returns to the control tab.
 */
package com.galsatro.settingspanel

import com.galsatro.R
import com.galsatro.flight.await
import com.galsatro.ui.fragments.calibration.CompassCalibrationFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.ixbenex.common.msg_statustext
import org.junit.Test

/** J14: a compass calibration started from the control tab shows each step the flight controller reports, then success. */
class CalibrationScreenTest : SettingsPanelTest() {

    @Test
    fun compassCalibrationWalksItsStepsToSuccess() {
        val control = tab<ControlSettingFragment>()
        val page = opens<CompassCalibrationFragment>(control, control.binding.calibrationCompass).binding
        await("the calibration command at the vehicle") { vehicle.commands().contains(241) }
        // Looks up app strings, so the checks compare with whatever text the current locale gives.
        val text = { id: Int -> activity.getString(id) }
        // Each step sends one status text from the vehicle and waits, under the name of that text,
        // until the page shows the expected state.
        fun step(status: String, shown: () -> Boolean) {
            vehicle.send(msg_statustext().apply { severity = 6; setText(status) })
            await(status, condition = shown)
        }
        // Once the start is reported, the down side reads as not yet complete.
        step("[cal] calibration started: 2 mag") { "${page.statusCompassDown.text}" == text(R.string.no_complete) }
        step("[cal] down orientation detected") {
            "${page.compassCalibrationStatus.text}" == text(R.string.app_compass_calibration1_ing) && "${page.statusCompassDown.text}" == text(R.string.app_checking)
        }
        // The number in angle brackets becomes the bar's progress: <40> gives 40.
        step("[cal] progress <40>") { page.progressbar.progress == 40 }
        step("[cal] down side done, rotate to a different side") {
            "${page.compassCalibrationStatus.text}" == text(R.string.app_compass_calibration_step_over) && "${page.statusCompassDown.text}" == text(R.string.app_completed)
        }
        step("[cal] calibration done: mag") {
            "${page.compassCalibrationStatus.text}" == text(R.string.app_calibration_success) && "${page.btnCancel.text}" == text(R.string.app_completed)
        }
        page.btnCancel.performClick() // "completed" closes the calibration page
        await("the control tab again") { control.childFragmentManager.fragments.isEmpty() }
    }
}
