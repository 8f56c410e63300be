package com.galsatro.settingspanel

import android.view.View
import android.widget.EditText
import com.galsatro.R
import com.galsatro.databinding.FragmentRtkBinding
import com.galsatro.flight.await
import com.galsatro.ui.fragments.settings.device.RTKFragment
import com.ixbenex.common.msg_gps_rtcm_data
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Base64
import java.util.Collections

/** J18: the settings panel's RTK tab, its form filled in and switched on, takes RTCM from a caster on 127.0.0.1 to the vehicle; GGA goes up; a caster refusing the login is shown. */
class RtkSettingsTest : SettingsPanelTest() {
    /** Fills in the RTK tab's form for a caster on 127.0.0.1 and returns its on/off switch. */
    private fun fillIn(page: FragmentRtkBinding, port: Int): View {
        // Each form row is a compound view whose text field has the id value_input, so the field
        // is looked up inside its row. The port is the caster's ephemeral local port.
        mapOf(page.host to "127.0.0.1", page.port to "$port", page.mountPoint to "RTCM32", page.username to "rover", page.password to "secret")
            .forEach { (cell, text) -> cell.findViewById<EditText>(R.id.value_input).setText(text) }
        return page.enableRtk.findViewById(R.id.switcher)
    }

    @Test
    fun rtcmFromTheCasterTypedInReachesTheVehicleAndGgaGoesUp() {
        vehicle.setGps(3, 22, 80, 120) // GGA goes up from 20 satellites on
        val rtcm = ByteArray(206).also { // one RTCM3 frame: preamble, 10-bit length 200, payload, 3 CRC bytes
            it[0] = 0xD3.toByte(); it[1] = 0; it[2] = 200.toByte()
            for (i in 3 until 206) it[i] = i.toByte()
        }
        // These lists are synchronized because the caster thread adds to them while the test
        // thread reads them.
        val request = Collections.synchronizedList(mutableListOf<String>())
        val gga = Collections.synchronizedList(mutableListOf<String>())
        val caster = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        Thread {
            caster.accept().use { s ->
                val reader = s.getInputStream().bufferedReader()
                // Header lines are kept until the blank line that ends the request, for the
                // request-line and Authorization checks at the end.
                generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.forEach { request.add(it) }
                s.getOutputStream().write("ICY 200 OK\r\n\r\n".toByteArray())
                gga.add(reader.readLine()) // a VRS caster streams once it knows where the rover is
                s.getOutputStream().write(rtcm)
                // Later lines are kept until readLine returns null, which happens when the app
                // closes its end.
                generateSequence { reader.readLine() }.forEach { gga.add(it) }
            }
        }.apply { isDaemon = true }.start()

        val page = tab<RTKFragment>().binding
        val status = { "${page.serverStatusValue.text}" }
        assertEquals(activity.getString(R.string.app_device_disconnected), status())
        val start = fillIn(page, caster.localPort)
        try {
            start.performClick()
            // This sums the len of every RTCM message logged so far, so the wait ends once all 206
            // bytes are in, however they were split.
            await("RTCM at the vehicle") { vehicle.log().filterIsInstance<msg_gps_rtcm_data>().sumOf { it.len.toInt() } >= rtcm.size }
            val fragments = vehicle.log().filterIsInstance<msg_gps_rtcm_data>()
            assertEquals(2, fragments.size) // 180 + 26 bytes
            // Only the first len bytes of each message's data buffer count, and joined in order
            // they must equal the frame byte for byte.
            assertArrayEquals(rtcm, fragments.flatMap { f -> (0 until f.len).map { f.data[it].toByte() } }.toByteArray())
            await("forwarding shown") { status() == activity.getString(R.string.app_rtk_connected) }
        } finally {
            start.performClick()
            caster.close()
        }
        await("stopped shown") { status() == activity.getString(R.string.app_device_disconnected) }
        assertEquals("GET /RTCM32 HTTP/1.1", request[0])
        // Basic credentials are the base64 of user:password, here the rover and secret that fillIn
        // typed.
        assertTrue(request.contains("Authorization: Basic " + Base64.getEncoder().encodeToString("rover:secret".toByteArray())))
        // The sentence itself is the failure message. The pattern checks an hhmmss.ss time, the
        // latitude and longitude prefixes with N and E, fix quality 1, 12 satellites and HDOP 0.8.
        assertTrue(gga[0], gga[0].matches(Regex("""[$]GPGGA,\d{6}\.\d\d,3000\.06\d{3},N,12000\.00\d{3},E,1,12,0\.8,.*""")))
    }

    @Test
    fun rtcmFromAnNtrip2CasterStraightAfterItsHeadersReachesTheVehicle() {
        val rtcm = ByteArray(30).also { it[0] = 0xD3.toByte(); it[2] = 24 }
        val caster = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        Thread {
            caster.accept().use { s ->
                val reader = s.getInputStream().bufferedReader()
                generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.count()
                // The frame goes out in the same write as the NTRIP 2 headers, so it can share a
                // read with the blank line, and it still has to reach the vehicle in full. Under
                // the header layout of the first test it is 3 header bytes, a 24-byte payload and
                // 3 CRC bytes, 30 in all.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nNtrip-Version: Ntrip/2.0\r\nContent-Type: gnss/data\r\n\r\n".toByteArray() + rtcm)
                generateSequence { reader.readLine() }.count()
            }
        }.apply { isDaemon = true }.start()
        val start = fillIn(tab<RTKFragment>().binding, caster.localPort)
        try {
            start.performClick()
            await("RTCM at the vehicle") { vehicle.log().filterIsInstance<msg_gps_rtcm_data>().sumOf { it.len.toInt() } >= rtcm.size }
        } finally {
            start.performClick()
            caster.close()
        }
    }

    @Test
    fun aCasterRefusingTheLoginShowsTheRefusal() {
        val caster = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        Thread {
            caster.accept().use { s ->
                val reader = s.getInputStream().bufferedReader()
                generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.count()
                // No data follows the refusal, and the socket closes when the use block ends.
                s.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\n\r\n".toByteArray())
            }
        }.apply { isDaemon = true }.start()
        val start = fillIn(tab<RTKFragment>().binding, caster.localPort)
        try {
            start.performClick()
            await("the refusal shown") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.app_rtk_param_error_tips) }
        } finally {
            start.performClick()
            caster.close()
        }
    }
}
