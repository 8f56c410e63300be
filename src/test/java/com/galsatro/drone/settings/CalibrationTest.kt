package com.galsatro.drone.settings

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.calibration.AirSpeedCalibrationEvent
import com.galsatro.drone.fc.calibration.BaseCalibrationEvent
import com.galsatro.drone.fc.calibration.CompassCalibrationEvent
import com.ixbenex.common.msg_command_long
import com.ixbenex.common.msg_statustext
import org.junit.Assert.assertEquals
import org.junit.Test

/** Control tab calibrations (J14) on a PX4 vehicle: the command that starts each, then its "[cal]" status texts. */
class CalibrationTest : StandInTest() {
    /**
     * Shared by every recorder and by run; run clears it first, so each returned list holds only
     * one calibration's events.
     */
    private val steps = mutableListOf<String>()

    /**
     * Generic over the event type so one recorder serves every calibration; only compass and
     * airspeed events add extra fields, e.g. "CALIBRATING 40 DOWN DIRECTION_READY".
     */
    private fun <E : BaseCalibrationEvent> recorder() = object : CompletionResultCallback<E, CalibrationError> {
        override fun onData(data: E, error: CalibrationError?) {
            steps.add("${data.status} ${data.progress}" + when (data) {
                is CompassCalibrationEvent -> " ${data.direction} ${data.compassStatus}"
                is AirSpeedCalibrationEvent -> " ${data.airSpeedCalibrationStatus}"
                else -> ""
            })
        }
        override fun onError(error: CalibrationError?) {
            // A null error is recorded as "error null"; the expected lists use the codes -1 and
            // -2.
            steps.add("error ${error?.code}")
        }
    }

    /** Starts a calibration, checks the MAV_CMD_PREFLIGHT_CALIBRATION it sends, then plays the vehicle's texts. */
    private fun run(start: () -> Unit, params: List<Float>, vararg texts: String): List<String> {
        steps.clear()
        // With the log cleared, the command found below is the one this start sent, not one from
        // an earlier calibration in the same test.
        vehicle.clearLog()
        start()
        await("calibration command") { vehicle.log().any { it is msg_command_long && it.command == 241 } }
        val c = vehicle.log().filterIsInstance<msg_command_long>().first { it.command == 241 }
        // The list runs from param1 to param7: compass sets param2 to 1, gyro sets param1 to 1,
        // level sets param5 to 2 and airspeed sets param6 to 2.
        assertEquals(params, listOf(c.param1, c.param2, c.param3, c.param4, c.param5, c.param6, c.param7))
        for (text in texts) {
            val before = steps.size
            // Each text reaches the app as a status text with severity 6.
            vehicle.send(msg_statustext().apply { severity = 6; setText(text) })
            // A text that produces no event fails here with a timeout naming that text.
            await(text) { steps.size > before }
        }
        // The caller gets a copy, so the next run's clear does not change it.
        return steps.toList()
    }

    @Test
    fun eachCalibrationEndsInSuccessOrTheReportedError() {
        val cal = fc.calibration
        assertEquals(listOf("START 0 UNKNOWN UNKNOWN", "CALIBRATING 0 DOWN DIRECTION_READY", "CALIBRATING 40 DOWN DIRECTION_READY",
            "CALIBRATING 40 DOWN SINGLE_DIRECTION_FINISH", "SUCCEEDED 100 DOWN SINGLE_DIRECTION_FINISH"),
            run({ cal.startCompass(recorder()) }, listOf(0f, 1f, 0f, 0f, 0f, 0f, 0f),
                "[cal] calibration started: 2 mag", "[cal] down orientation detected", "[cal] progress <40>",
                "[cal] down side done, rotate to a different side", "[cal] calibration done: mag"))
        // A failure text ends the sequence with the error code; after one side is done, progress
        // is expected to read 17.
        assertEquals(listOf("START 0", "CALIBRATING 0", "CALIBRATING 0", "CALIBRATING 0", "CALIBRATING 17", "error -1"),
            run({ cal.startAcceleration(recorder()) }, listOf(0f, 0f, 0f, 0f, 1f, 0f, 0f),
                "[cal] calibration started: 2 accel", "[cal] down orientation detected",
                "[cal] down side done, rotate to a different side", "[cal] calibration failed: timeout: no motion"))
        assertEquals(listOf("START 0", "CALIBRATING 50", "SUCCEEDED 100"),
            run({ cal.startGyro(recorder()) }, listOf(1f, 0f, 0f, 0f, 0f, 0f, 0f),
                "[cal] calibration started: 2 gyro", "[cal] progress <50>", "[cal] calibration done: gyro"))
        // For level, a "progress <100>" text alone is expected to finish as SUCCEEDED 100, with no
        // "calibration done" text.
        assertEquals(listOf("START 0", "SUCCEEDED 100"),
            run({ cal.startHorizontalLevel(recorder()) }, listOf(0f, 0f, 0f, 0f, 2f, 0f, 0f),
                "[cal] calibration started: 2 level", "[cal] progress <100>"))
        // A missing sensor is expected to surface as error -2 after the puff prompt.
        assertEquals(listOf("START 0 UNKNOWN", "CALIBRATING 0 READY_PUFF", "error -2"),
            run({ cal.startAirSpeed(recorder()) }, listOf(0f, 0f, 0f, 0f, 0f, 2f, 0f),
                "[cal] calibration started: 2 airspeed", "[cal] Create air pressure!", "[cal] No airspeed sensor found"))
    }
}
