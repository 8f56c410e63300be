package com.galsatro.drone.jobs

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.comminicate.protocol.UDPClient
import com.galsatro.drone.manager.MavlinkForwardManager
import com.galsatro.ui.fragments.settings.device.CloudSettingFragment
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.Parser
import com.ixbenex.common.msg_command_long
import com.ixbenex.minimal.msg_heartbeat
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.fc.Px4FlightController

/**
 * J31: the cloud settings' MAVLink push forwards the flight controller's MAVLink to a peer on 127.0.0.1, and what
 * the peer sends reaches the flight controller. (MQTT: appjobs/CloudJobTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MavlinkForwardTest {
    private fun freePort() = DatagramSocket(0).use { it.localPort }

    @Test
    fun mavlinkIsRelayedBothWaysBetweenTheFlightControllerAndAPeer() {
        val loopback = InetAddress.getLoopbackAddress()
        val app = RuntimeEnvironment.getApplication()
        val appPort = freePort()
        val drone = Px4FlightController(appPort, 30.0, 120.0, 50f, 16f, 90)
        drone.start(0)
        val peer = DatagramSocket(InetSocketAddress(loopback, 0)).apply { soTimeout = 10_000 }
        try {
            HEQSDKManager.instance.registerApp(app)
            HEQSDKManager.instance.setCustomLink(UDPClient(appPort, "", 0), object : ISDKManagerCallback {
                override fun onRegister() {}
                override fun onProductConnect() {}
                override fun onComponentChange(componentKey: ComponentKey, component: BaseComponent, componentIndexType: ComponentIndexType) {}
            })
            // The user enters the peer in the cloud settings and starts pushing.
            MMKV.initialize(app)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
                .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
            val settings = CloudSettingFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
            settings.binding.targetIp.setText(loopback.hostAddress)
            settings.binding.targetPort.setText(peer.localPort.toString())
            settings.binding.startPush.performClick()
            assertEquals(loopback.hostAddress, MMKVClient.decodeString("KEY_TARGET_IP", ""))

            val received = mutableListOf<MAVLinkMessage>()
            val parser = Parser().apply { setListener { received.add(it) } }
            val buffer = ByteArray(2048)
            while (received.none { it is msg_heartbeat }) {
                val packet = DatagramPacket(buffer, buffer.size)
                peer.receive(packet)
                for (i in 0 until packet.length) parser.mavlink_parse_char(buffer[i].toInt())
            }
            val heartbeat = received.first { it is msg_heartbeat } as msg_heartbeat
            assertEquals(Px4FlightController.SYSID, heartbeat.sysid)
            assertEquals(12, heartbeat.autopilot.toInt())

            // The ground station on the far side arms the drone through the relay.
            val arm = msg_command_long().apply {
                sysid = 255; compid = 190; isMavlink2 = true
                target_system = 1; target_component = 1; command = 400; param1 = 1f
            }
            val bytes = arm.pack().encodePacket() // to the settings' fixed local port, 35555
            peer.send(DatagramPacket(bytes, bytes.size, InetSocketAddress(loopback, 35555)))
            val deadline = System.currentTimeMillis() + 10_000
            while (!drone.isArmed && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertTrue(drone.isArmed)
        } finally {
            // The SDK's main-thread subscriptions live on after the test: let them run what they queued.
            shadowOf(Looper.getMainLooper()).idle()
            MavlinkForwardManager.getInstance().stopForward()
            peer.close()
            drone.stop()
        }
    }
}
