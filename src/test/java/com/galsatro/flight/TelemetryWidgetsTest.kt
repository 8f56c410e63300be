/*
 * Checks the flight screen's widgets against telemetry that the test sets on the simulated
 * vehicle. The first test sets GPS, battery, attitude, position, rates, armed state and mode. It
 * then waits for the matching texts on the top bar, flight info and speed info, and reads what the
 * compass draws. A status text is then sent, and the far-limit string is expected. The battery
 * test checks that a detached BatteryInfoWidget stops updating and resumes after re-attaching,
 * with a single child. The voyage test arms, moves, disarms and re-arms to see the voyage start
 * again from zero.
 */
package com.galsatro.flight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galsatro.R
import com.galsatro.uxsdk.widget.battery.BatteryInfoWidget
import com.ixbenex.common.msg_statustext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.fc.Px4FlightController.MAIN_AUTO
import standin.fc.Px4FlightController.SUB_RTL

/** J4: the flight screen's widgets show the vehicle's telemetry. */
class TelemetryWidgetsTest : FlightScreen() {
    /** The texts the widget draws on a canvas. */
    private fun drawn(v: View): List<String> {
        // Bitmaps need a non-zero size, and a view that hasn't been laid out reports 0, so each
        // side is at least 100 px.
        val canvas = Canvas(Bitmap.createBitmap(v.width.coerceAtLeast(100), v.height.coerceAtLeast(100), Bitmap.Config.ARGB_8888))
        v.draw(canvas)
        val shadow = shadowOf(canvas)
        // Robolectric's shadow canvas records each drawText call; this returns their texts in the
        // order they were drawn.
        return (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it).text }
    }

    @Test
    fun widgetsShowTheVehicleTelemetry() {
        vehicle.setGps(3, 17, 80, 120)
        vehicle.setBattery(15.8f, 12f, 64)
        vehicle.setAttitude(0.1f, -0.05f, 0f)
        vehicle.setPosition(30.0055, 120.0, 35f) // 500 m north of home, returning at 5 m/s
        vehicle.setRates(2f, 5f)
        vehicle.setArmed(true)
        vehicle.setMode(MAIN_AUTO, SUB_RTL)
        await("telemetry on the screen") {
            // All five texts must show at once, so one stale widget keeps the wait going.
            shows(R.id.top_bar, "17") && shows(R.id.top_bar, "64%") && shows(R.id.top_bar, "RETURN") &&
                shows(R.id.flight_info, "H: 35.0 m") && shows(R.id.speed_info, "GS: 5.0 m/s")
        }
        assertTrue(shows(R.id.speed_info, "AS: 5.0 m/s"))
        assertEquals(listOf("180"), drawn(activity.findViewById(R.id.compass))) // heading south, home

        vehicle.send(msg_statustext().apply { severity = 4; text = "Geofence violation" })
        await("the vehicle's message", 15) { shows(R.id.top_bar, activity.getString(R.string.app_far_limit_effect)) }
    }

    @Test
    fun batteryInfoFollowsTheBatteryWhileAttached() {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val widget = BatteryInfoWidget(activity, null)
        root.addView(widget)
        await("the battery") { texts(widget).contains("80%") }
        val remaining = widget.findViewById<TextView>(R.id.remaining_value)
        root.removeView(widget)
        vehicle.setBattery(15.8f, 12f, 64)
        pause(2000)
        assertEquals("80%", remaining.text.toString()) // detached: no longer updated
        root.addView(widget)
        await("the battery after a re-attach") { texts(widget).contains("64%") }
        assertEquals(1, widget.childCount) // one copy of its layout
    }

    @Test
    fun voyageStartsFromZeroOnTheNextFlight() {
        vehicle.setArmed(true)
        pause(2500) // the voyage takes its first fix
        vehicle.setPosition(30.002, 120.0, 20f) // about 111 m north
        // A reading starting with "VO: 1", such as "VO: 111.2 m", fits the leg of about 111 m.
        await("the first flight's voyage", 10) { texts(activity.findViewById(R.id.flight_info)).any { it.startsWith("VO: 1") } }
        vehicle.setArmed(false)
        pause(2500) // landed
        vehicle.setArmed(true)
        // The re-arm alone must reset the reading; the position is not changed between the
        // flights.
        await("the second flight's voyage", 10) { shows(R.id.flight_info, "VO: 0.0 m") }
    }
}
