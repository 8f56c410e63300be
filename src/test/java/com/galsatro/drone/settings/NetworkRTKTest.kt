package com.galsatro.drone.settings

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.CoordinateSystem
import com.galsatro.drone.rtk.INetworkServiceInfoListener
import com.galsatro.drone.rtk.RTKCustomNetworkSetting
import com.galsatro.drone.rtk.RTKManager
import com.galsatro.drone.rtk.RTKServiceState
import com.ixbenex.common.msg_gps_rtcm_data
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Base64
import java.util.Collections

/** RTK tab (J18): the custom NTRIP client against a caster on 127.0.0.1; its RTCM goes on to the vehicle. */
class NetworkRTKTest : StandInTest() {

    @Test
    fun rtcmFromTheCasterReachesTheVehicleAndGgaGoesUp() {
        vehicle.setGps(3, 22, 80, 120)
        val rtcm = ByteArray(206).also { // one RTCM3 frame: preamble, 10-bit length 200, payload, 3 CRC bytes
            it[0] = 0xD3.toByte(); it[1] = 0; it[2] = 200.toByte()
            for (i in 3 until 206) it[i] = i.toByte()
        }
        val request = Collections.synchronizedList(mutableListOf<String>())
        val gga = Collections.synchronizedList(mutableListOf<String>())
        val caster = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        Thread {
            caster.accept().use { s ->
                val reader = s.getInputStream().bufferedReader()
                generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.forEach { request.add(it) }
                s.getOutputStream().write("ICY 200 OK\r\n\r\n".toByteArray())
                gga.add(reader.readLine()) // a VRS caster streams once it knows where the rover is
                s.getOutputStream().write(rtcm)
                generateSequence { reader.readLine() }.forEach { gga.add(it) }
            }
        }.apply { isDaemon = true }.start()

        val states = Collections.synchronizedList(mutableListOf<RTKServiceState>())
        val rtk = RTKManager.getInstance().customRTKManager
        val listener = object : INetworkServiceInfoListener {
            override fun onServiceStateUpdate(rtkServiceState: RTKServiceState) {
                states.add(rtkServiceState)
            }
            override fun onErrorCodeUpdate(error: HEQError) {}
        }
        rtk.addNetworkServiceInfoListener(listener)
        val done = object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {}
        }
        rtk.setCustomNetworkRTKSettings(RTKCustomNetworkSetting().apply {
            serverAddress = "127.0.0.1"; port = caster.localPort; mountPoint = "RTCM32"; username = "rover"; password = "secret"
        })
        try {
            rtk.startNetworkRTKService(CoordinateSystem.WGS84, done)
            await("RTCM at the vehicle", 30) {
                vehicle.log().filterIsInstance<msg_gps_rtcm_data>().sumOf { it.len.toInt() } >= rtcm.size
            }
            val fragments = vehicle.log().filterIsInstance<msg_gps_rtcm_data>()
            assertEquals(2, fragments.size) // 180 + 26 bytes
            val sent = fragments.flatMap { f -> (0 until f.len).map { f.data[it].toByte() } }.toByteArray()
            assertArrayEquals(rtcm, sent)
            await("forwarding state") { states.contains(RTKServiceState.CONNECTED) }
        } finally {
            rtk.stopNetworkRTKService(done)
            rtk.removeNetworkServiceInfoListener(listener)
            caster.close()
        }
        assertEquals("GET /RTCM32 HTTP/1.1", request[0])
        assertTrue(request.contains("Authorization: Basic " + Base64.getEncoder().encodeToString("rover:secret".toByteArray())))
        assertTrue(gga[0], gga[0].matches(Regex("""[$]GPGGA,\d{6}\.\d\d,4723\.86\d{3},N,00832\.73\d{3},E,1,12,0\.8,.*""")))
    }
}
