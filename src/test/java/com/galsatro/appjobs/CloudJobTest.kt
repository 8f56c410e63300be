package com.galsatro.appjobs

import android.view.View
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.ui.fragments.cloud.CustomLiveFragment
import com.ixbenex.Parser
import com.ixbenex.minimal.msg_heartbeat
import com.peldevo.station.mqtt.MqttHelper
import java.net.DatagramSocket
import java.net.ServerSocket
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.fc.Px4FlightController

/**
 * J31: the cloud screen's data flow set to MQTT publishes the flight controller's MAVLink to that broker (Debian's
 * mosquitto on 127.0.0.1) on the drone's topic while it is connected; its live-stream settings are saved as typed.
 */
@RunWith(RobolectricTestRunner::class)
class CloudJobTest {
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", "$port").start()
    private val appPort = DatagramSocket(0).use { it.localPort }
    private val vehicle = Px4FlightController(appPort, 30.0, 120.0, 50f, 16f, 90)

    @After
    fun stop() {
        vehicle.stop()
        broker.destroy()
    }

    @Test
    fun mavlinkGoesToTheStoredBrokerAndLiveSettingsAreSaved() {
        val cloud = openCloudScreen(appPort)

        cloud.findViewById<View>(R.id.live_card).performClick()
        awaitMain("the live settings") { cloud.supportFragmentManager.fragments.any { it is CustomLiveFragment } }
        val live = cloud.supportFragmentManager.fragments.filterIsInstance<CustomLiveFragment>().single()
        live.binding.spinner.setSelection(0) // RTSP
        live.binding.rtspPort.setText("8554")
        live.binding.rtspUserName.setText("pilot")
        live.binding.rtspPassword.setText("secret")
        live.binding.save.performClick()
        assertEquals(listOf("RTSP", "8554", "pilot", "secret"),
            listOf("CLOUD_LIVE_TYPE", "CLOUD_RTSP_PORT", "CLOUD_RTSP_USER_NAME", "CLOUD_RTSP_PASSWORD").map { MMKVClient.decodeString(it) })

        val data = dataSettings(cloud)
        data.binding.spinner.setSelection(1) // MQTT, anonymous
        data.binding.mqttUrl.setText("tcp://127.0.0.1:$port")
        data.binding.save.performClick()
        assertEquals("MQTT", MMKVClient.decodeString("CLOUD_DATA_FLOW_TYPE"))

        // a ground station subscribes to the drone's MAVLink topic (by its serial number); then the drone comes up
        val heartbeats = mutableListOf<msg_heartbeat>()
        val parser = Parser().apply { setListener { if (it is msg_heartbeat) synchronized(heartbeats) { heartbeats.add(it) } } }
        val station = MqttClient("tcp://127.0.0.1:$port", "station", MemoryPersistence())
        station.connect()
        station.subscribe("thing/product/20250001/mavlink") { _, message -> message.payload.forEach { parser.mavlink_parse_char(it.toInt()) } }
        vehicle.setParam("FC_SN", java.lang.Float.intBitsToFloat(20250001), 6) // an INT32 parameter
        vehicle.start(0)
        awaitMain("the vehicle's heartbeat over MQTT", 30) { synchronized(heartbeats) { heartbeats.isNotEmpty() } }
        assertEquals(Px4FlightController.SYSID, heartbeats.first().sysid)
        station.disconnect()

        vehicle.stop() // the drone lost: the app leaves the broker
        awaitMain("the app off the broker", 30) { !MqttHelper.getInstance().isConnected }
    }
}
