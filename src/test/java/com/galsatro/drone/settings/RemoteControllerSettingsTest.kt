/*
 * Runs the RC SDK path on a simulated H12Pro handset whose radio is a daemon thread on a loopback
 * UDP socket. radio records each text line in heard and stores key|value sets in kept, which
 * starts with a channels entry. The test points the RC SDK config at that peer and initializes
 * HEQSDKManager. It then steps through pairing and stick-mode writes and reads, each step waiting
 * for the first callback result. Last, it subscribes to the channel flowable and checks the
 * channels come from kept. The finally block clears the mapping, stops channel data, disconnects
 * the protocol and closes the socket whatever the outcome.
 */
package com.galsatro.drone.settings

import android.app.Application
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.rc.AircraftMappingStyle
import com.galsatro.drone.rc.PairingStatus
import com.galsatro.drone.rc.YZSDKRemoteController
import com.galsatro.uxsdk.bus.RCChannelMappingManager
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.rcsdk.common.SDKConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Collections

/**
 * RC settings (J17) on an H12Pro handset: the RC SDK's control link is UDP to the radio, here a peer on 127.0.0.1
 * that answers "AT+WPS" with "OK", keeps "key|value" sets and answers "key" with "key|1|value".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteControllerSettingsTest {
    /**
     * Synchronized because the radio thread adds lines while the test thread reads them.
     */
    private val heard = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Preloaded so that a read of the channels key returns these eight values, which the last
     * assertion expects from the flowable.
     */
    private val kept = Collections.synchronizedMap(mutableMapOf("RemoteControllerKey_KeyChannels" to "1500,1500,1000,1500,1000,1950,1500,1500"))

    private fun radio(socket: DatagramSocket) = Thread {
        // One buffer is reused for every datagram; packet.length is reset on each receive, so only
        // that prefix is decoded.
        val packet = DatagramPacket(ByteArray(2048), 2048)
        while (!socket.isClosed) {
            // receive throws once the finally block closes the socket, which ends the thread.
            runCatching { socket.receive(packet) }.onFailure { return@Thread }
            val line = String(packet.data, 0, packet.length).trim()
            // Only characters 32..126 count as a command; an empty datagram gets no reply either.
            if (line.isEmpty() || !line.all { it.code in 32..126 }) continue // MAVLink on the FC link
            heard.add(line)
            val name = line.substringBefore('|')
            // E.g. "RemoteControllerKey_KeyControlMode|JP" is stored and answered
            // "RemoteControllerKey_KeyControlMode|1"; a bare "RemoteControllerKey_KeyControlMode"
            // then gets "RemoteControllerKey_KeyControlMode|1|JP", and an unknown key gets
            // "key|0".
            val reply = when {
                line == "AT+WPS" -> "OK"
                '|' in line -> "$name|1".also { kept[name] = line.substringAfter('|') }
                else -> kept[name]?.let { "$name|1|$it" } ?: "$name|0"
            }
            // The reply is ASCII, so its length plus 2 for CR LF is the byte count; it goes back
            // to the sender's address.
            socket.send(DatagramPacket("$reply\r\n".toByteArray(), reply.length + 2, packet.socketAddress))
        }
    }.apply { isDaemon = true; start() }

    @Test
    fun pairingStickModeAndChannelsGoThroughTheRcSdk() {
        val peer = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
        radio(peer)
        // The model is set before initSDK, and the assertion below checks that the SDK then
        // provides a YZSDKRemoteController.
        ShadowBuild.setModel("H12Pro")
        RCSDKManager.setConfig(SDKConfig().apply {
            // The bind port comes from a socket that is opened and closed at once, so the port is
            // free but not reserved.
            h12ProBindPort = DatagramSocket(0).use { it.localPort }; h12ProRemoteIp = "127.0.0.1"; h12ProRemotePort = peer.localPort
        })
        val sdk = HEQSDKManager.instance
        sdk.registerApp(RuntimeEnvironment.getApplication())
        sdk.initSDK(object : ISDKManagerCallback {
            override fun onRegister() {}
            override fun onProductConnect() {}
            override fun onComponentChange(componentKey: ComponentKey, component: BaseComponent, componentIndexType: ComponentIndexType) {}
        })
        val rc = sdk.remoteController
        assertTrue(rc is YZSDKRemoteController)
        try {
            val results = Collections.synchronizedList(mutableListOf<Any?>())
            val callback = object : CompletionResultCallback<Any, PairingStatus> {
                override fun onData(data: Any, error: PairingStatus?) {
                    results.add(data)
                }
                override fun onError(error: PairingStatus?) {
                    // A null error is recorded as "done", which is how a successful setter shows
                    // up in step.
                    results.add(error?.code ?: "done")
                }
            }
            fun <T> step(call: () -> Unit): T {
                // Cleared first, so results[0] is this call's first answer and not a leftover from
                // the previous step.
                results.clear()
                call()
                await("RC answer") { results.isNotEmpty() }
                @Suppress("UNCHECKED_CAST") return results[0] as T
            }
            assertEquals(PairState.Paired, step<PairState> { rc.startPairing(callback) })
            assertEquals("done", step<String> { rc.setAircraftMappingStyle(AircraftMappingStyle.STYLE_1, callback) })
            // STYLE_1 reaches the radio as control mode "JP" under this key.
            assertEquals("JP", kept["RemoteControllerKey_KeyControlMode"])
            assertEquals(AircraftMappingStyle.STYLE_1, step<AircraftMappingStyle> { rc.getAircraftMappingStyle(callback) })
            assertEquals("done", step<String> { rc.setAircraftMappingStyle(AircraftMappingStyle.STYLE_2, callback) })
            assertEquals(AircraftMappingStyle.STYLE_2, step<AircraftMappingStyle> { rc.getAircraftMappingStyle(callback) })
            assertTrue(heard.contains("AT+WPS"))

            val channels = Collections.synchronizedList(mutableListOf<IntArray>())
            RCChannelMappingManager.instance.registerListener()
            // The subscription starts after registerListener and is disposed as soon as one
            // channel array has arrived.
            val subscription = RCChannelMappingManager.instance.rcChannelFlowable.subscribe { channels.add(it) }
            await("stick channels") { channels.isNotEmpty() }
            subscription.dispose()
            assertArrayEquals(intArrayOf(1500, 1500, 1000, 1500, 1000, 1950, 1500, 1500), channels[0])
        } finally {
            RCChannelMappingManager.instance.clearMapping()
            rc.channelData(false)
            sdk.protocol.disconnect()
            peer.close()
        }
    }
}
