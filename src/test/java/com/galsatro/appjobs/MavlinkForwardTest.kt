package com.galsatro.appjobs

import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.manager.MavlinkForwardManager
import com.ixbenex.Parser
import com.ixbenex.common.msg_command_long
import com.ixbenex.minimal.msg_heartbeat
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.fc.Px4FlightController

/**
 * J31: the cloud screen's data flow set to UDP relays the flight controller's MAVLink to that peer on 127.0.0.1 once
 * the drone connects, and what the peer sends to the app's forward port (55555) reaches the flight controller.
 */
@RunWith(RobolectricTestRunner::class)
class MavlinkForwardTest {
    private val appPort = DatagramSocket(0).use { it.localPort }
    private val vehicle = Px4FlightController(appPort, 30.0, 120.0, 50f, 16f, 90)
    private val peer = DatagramSocket(InetSocketAddress("127.0.0.1", 0)).apply { soTimeout = 20 }

    @After
    fun stop() {
        MavlinkForwardManager.getInstance().stopForward()
        HEQSDKManager.getInstance().protocol.destroy()
        vehicle.stop()
        peer.close()
    }

    @Test
    fun mavlinkIsRelayedBothWaysBetweenTheVehicleAndThePeer() {
        // a custom product on UDP; the overview opens the cloud screen, where the user sets the data flow to UDP
        val cloud = openCloudScreen(appPort)
        val data = dataSettings(cloud)
        data.binding.spinner.setSelection(0) // UDP
        data.binding.udpUrl.setText("127.0.0.1:${peer.localPort}")
        data.binding.save.performClick()
        assertEquals("UDP", MMKVClient.decodeString("CLOUD_DATA_FLOW_TYPE"))

        // the drone comes up: its heartbeat reaches the peer
        vehicle.start(0)
        val heartbeats = mutableListOf<msg_heartbeat>()
        val parser = Parser().apply { setListener { if (it is msg_heartbeat) heartbeats.add(it) } }
        val buffer = ByteArray(2048)
        awaitMain("the vehicle's heartbeat at the peer", 30) {
            val packet = DatagramPacket(buffer, buffer.size)
            try { peer.receive(packet) } catch (e: SocketTimeoutException) { return@awaitMain false }
            (0 until packet.length).forEach { parser.mavlink_parse_char(buffer[it].toInt()) }
            heartbeats.isNotEmpty()
        }
        assertEquals(Px4FlightController.SYSID, heartbeats.first().sysid)

        // the ground station on the far side arms the drone through the relay
        val arm = msg_command_long().apply {
            sysid = 255; compid = 190; isMavlink2 = true
            target_system = 1; target_component = 1; command = 400; param1 = 1f
        }.pack().encodePacket()
        peer.send(DatagramPacket(arm, arm.size, InetSocketAddress("127.0.0.1", 55555)))
        awaitMain("the vehicle armed") { vehicle.isArmed }
    }

    @Test
    fun stoppingTheRelayAfterItWasStartedAgainEndsIt() {
        openCloudScreen(appPort)
        // the drone's link came up twice: each time the relay to the peer is set up and started again
        repeat(2) {
            MavlinkForwardManager.getInstance().init(55555, "127.0.0.1", peer.localPort)
            MavlinkForwardManager.getInstance().startForward()
        }
        awaitMain("the forward port open") { runCatching { DatagramSocket(55555).close() }.isFailure }

        // once stopped, nothing listens on the forward port any more, so the peer no longer reaches the drone
        MavlinkForwardManager.getInstance().stopForward()
        awaitMain("the forward port closed", 5) { runCatching { DatagramSocket(55555).close() }.isSuccess }
    }
}
