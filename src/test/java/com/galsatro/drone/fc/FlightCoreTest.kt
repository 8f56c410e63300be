/*
 * Exercises the SDK's flight controller through a fake link: whatever the SDK sends is decoded
 * into the sent list, and fromVehicle packs replies as system 1, component 1 and feeds the bytes
 * to the parser the SDK registered on that link. The autopilot field of a heartbeat picks the core
 * (3 gives the APM calibration, 12 the PX4 one). Each test then checks the parameter writes,
 * reads, acks and timeouts that this core produces. await idles the main looper between polls so
 * that posted work and callbacks can run.
 */
package com.galsatro.drone.fc

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import com.galsatro.drone.ComponentKey
import com.galsatro.camera_track.protocol.MavlinkProtocolManager
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.battery.BatteryManager
import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.comminicate.protocol.IProtocol
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.fc.apm.APMCalibration
import com.galsatro.drone.fc.px4.PX4Calibration
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.Parser
import com.ixbenex.common.msg_battery_info
import com.ixbenex.common.msg_command_ack
import com.ixbenex.common.msg_command_long
import com.ixbenex.common.msg_param_request_read
import com.ixbenex.common.msg_param_set
import com.ixbenex.common.msg_param_value
import com.ixbenex.minimal.msg_heartbeat
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * The MAVLink flight controller behind HEQSDKManager, over a link whose far side is this test:
 * what the app sends is decoded, and the flight controller's answers are fed back as bytes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlightCoreTest {
    /**
     * Synchronized because the SDK may send from other threads while a test reads the list; tests
     * still copy it with toList before iterating.
     */
    private val sent = Collections.synchronizedList(mutableListOf<MAVLinkMessage>())
    /**
     * A stateful byte parser that rebuilds whole messages from the bytes the SDK writes to the
     * link.
     */
    private val decoder = Parser().apply { setListener { sent.add(it) } }
    /**
     * The SDK's inbound parser, captured when the SDK calls setParse; fromVehicle dereferences it,
     * so it can only be used after setUp has installed the link.
     */
    private var app: IParser? = null

    /**
     * Stands in for a transport: it always reports connected, ignores lifecycle calls, and turns
     * outgoing bytes into decoded messages.
     */
    private val link = object : IProtocol {
        override fun init(context: Context?) {}
        override fun connect() {}
        override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {}
        override fun setParse(parse: IParser) { app = parse }
        override fun removeParse(parse: IParser) {}
        override fun destroy() {}
        override fun disconnect() {}
        override fun isConnected() = true
        // One send at a time, so the bytes of two packets never interleave in the shared decoder.
        @Synchronized
        override fun send(data: ByteArray) = data.forEach { decoder.mavlink_parse_char(it.toInt()) }
    }

    /**
     * A getter that is re-read on every use and never cached.
     */
    private val fc get() = HEQSDKManager.instance.flightController

    @Before
    fun setUp() {
        // Registers the app before installing the link; the callback ignores every event, because
        // the tests watch the link and the controller directly.
        HEQSDKManager.instance.registerApp(RuntimeEnvironment.getApplication())
        HEQSDKManager.instance.setCustomLink(link, object : ISDKManagerCallback {
            override fun onRegister() {}
            override fun onProductConnect() {}
            override fun onComponentChange(componentKey: ComponentKey, component: BaseComponent, componentIndexType: ComponentIndexType) {}
        })
    }

    private fun fromVehicle(msg: MAVLinkMessage) {
        // Every reply claims system 1, component 1 and MAVLink 2 framing, and is then packed and
        // fed to the app's parser as raw bytes.
        msg.sysid = 1
        msg.compid = 1
        msg.isMavlink2 = true
        app!!.parse(msg.pack().encodePacket())
    }

    /**
     * Only the autopilot varies between tests; type and system status stay fixed.
     */
    private fun heartbeat(autopilot: Int) = fromVehicle(msg_heartbeat().apply {
        type = 2
        this.autopilot = autopilot.toShort()
        system_status = 3
    })

    /**
     * Up to 400 rounds of a main-looper idle plus a 5 ms sleep, roughly two seconds of wall time,
     * before failing with the awaited label.
     */
    private fun await(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(5)
        }
        fail("timed out waiting for $what")
    }

    /**
     * A snapshot copy, since SDK threads may append while the filter runs.
     */
    private fun paramSets() = sent.toList().filterIsInstance<msg_param_set>()

    /**
     * param_id is a fixed-size byte array padded with NUL characters; trimming them gives the
     * plain name.
     */
    private fun msg_param_set.id() = String(param_id).trimEnd('\u0000')

    /**
     * Only onError is recorded; a completion with a null error means success, as the
     * setMaxFlightHeight test checks.
     */
    private fun recorder(errors: MutableList<HEQError?>) = object : CompletionCallback<HEQError> {
        override fun onError(error: HEQError?) {
            errors.add(error)
        }
    }

    /**
     * Keeps each onData value and drops errors, so a failure shows up as an await timeout.
     */
    private fun <D> collector(into: MutableList<D>) = object : CompletionResultCallback<D, HEQError?> {
        override fun onData(data: D, error: HEQError?) { into.add(data) }
        override fun onError(error: HEQError?) {}
    }

    @Test
    fun heartbeatSelectsTheFlightCoreOfItsAutopilot() {
        heartbeat(3)
        await("APM core") { fc.calibration is APMCalibration }
        fc.setMaxFlightHeight(80f, recorder(mutableListOf()))
        await("APM PARAM_SET") { paramSets().any { it.id() == "FENCE_ALT_MAX" } }

        // A later heartbeat reporting autopilot 12 switches the same manager to the PX4 core, and
        // the same call now writes PX4's parameter.
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        fc.setMaxFlightHeight(80f, recorder(mutableListOf()))
        await("PX4 PARAM_SET") { paramSets().any { it.id() == "GF_MAX_VER_DIST" } }
    }

    @Test
    fun apmDataLinkLossActionIsWrittenToItsOwnParameter() {
        heartbeat(3)
        await("APM core") { fc.calibration is APMCalibration }
        fc.setDataLinkLossAction(MissionDataLinkLossAction.RETURN, recorder(mutableListOf()))
        await("NAV_DLL_ACT PARAM_SET") { paramSets().any { it.id() == "NAV_DLL_ACT" } }
        // The action is written to NAV_DLL_ACT alone; no cruise-airspeed write goes out with it.
        assertFalse(paramSets().any { it.id() == "AIRSPEED_CRUISE" })
    }

    @Test
    fun verticalAccelerationsAreWrittenToTheirOwnParameters() {
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        fc.setVerticalUpACCSpeed(3f, recorder(mutableListOf()))
        fc.setVerticalDownACCSpeed(2f, recorder(mutableListOf()))
        // Each acceleration lands in its own parameter with its own value, matched as name and
        // value pairs.
        await("both PARAM_SETs") { paramSets().map { it.id() to it.param_value }.containsAll(listOf("MPC_ACC_UP_MAX" to 3f, "MPC_ACC_DOWN_MAX" to 2f)) }
        assertFalse(paramSets().any { it.id().startsWith("MPC_Z_VEL_MAX") }) // the vertical speeds stay as they were

        val read = Collections.synchronizedList(mutableListOf<Float>())
        fc.getVerticalUpACCSpeed(collector(read))
        // Reading sends a PARAM_REQUEST_READ by name; the value is delivered once the vehicle
        // answers with a PARAM_VALUE of the same name.
        await("PARAM_REQUEST_READ") { sent.toList().any { it is msg_param_request_read && String(it.param_id).trimEnd('\u0000') == "MPC_ACC_UP_MAX" } }
        fromVehicle(msg_param_value().apply { "MPC_ACC_UP_MAX".toByteArray().copyInto(param_id); param_value = 3f; param_type = 9 })
        await("the acceleration read") { read.isNotEmpty() }
        assertEquals(listOf(3f), read)
    }

    @Test
    fun setMaxFlightHeightCompletesWhenTheMatchingParamValueArrives() {
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        val results = mutableListOf<HEQError?>()
        fc.setMaxFlightHeight(120f, recorder(results))
        await("PARAM_SET") { paramSets().any { it.id() == "GF_MAX_VER_DIST" && it.param_value == 120f } }
        // Sending the write does not complete the call; it stays pending until the vehicle echoes
        // the value.
        assertTrue(results.isEmpty())

        fromVehicle(msg_param_value().apply {
            "GF_MAX_VER_DIST".toByteArray().copyInto(param_id)
            param_value = 120f
            param_type = 9
        })
        await("completion") { results.isNotEmpty() }
        // Success arrives as onError(null), and the controller's stored setting now reads 120.
        assertEquals(listOf<HEQError?>(null), results)
        assertEquals(120f, fc.flightData.settingParam.maxFlightHeight)
    }

    @Test
    fun theParameterListStreamedByTheVehicleReportsItsProgress() {
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        val progress = Collections.synchronizedList(mutableListOf<Int>())
        fc.requestParamList(collector(progress))
        // With param_count 2, the assertion expects index 0 to report 50 and index 1 to report
        // 100, half of the list per entry.
        listOf("SYS_AUTOSTART", "MPC_XY_VEL_MAX").forEachIndexed { i, id ->
            fromVehicle(msg_param_value().apply { id.toByteArray().copyInto(param_id); param_count = 2; param_index = i })
        }
        await("the whole list") { progress.lastOrNull() == 100 }
        assertEquals(listOf(50, 100), progress)
    }

    @Test
    fun batteryInfoGivesTheEmptyChargeVoltage() {
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        // Only the two voltages are set; the rest of the message keeps its defaults.
        fromVehicle(msg_battery_info().apply { charging_maximum_voltage = 25.5f; discharge_minimum_voltage = 19.5f })
        val empty = Collections.synchronizedList(mutableListOf<Int>())
        BatteryManager.getInstance().getEmptyChargeVoltage(collector(empty))
        await("the empty-charge voltage") { empty.isNotEmpty() }
        // 19.5 V comes back as 19.5 × 1000 = 19500.
        assertEquals(listOf(19500), empty)
    }

    @Test
    fun everyTrackingCallOverMavlinkGetsItsReply() {
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        val camera = MavlinkProtocolManager()
        val replies = Collections.synchronizedList(mutableListOf<Int>())
        // Each entry pairs an ack command number with the result value to send back and the call
        // that should receive it.
        listOf(Triple(43012, 2, { camera.startTracking(Rect(100, 50, 300, 250)) }), Triple(43013, 1, { camera.stopTracking() }))
            .forEach { (command, reply, call) ->
                val subscription = call().subscribe({ replies.add(it) }, {})
                Thread.sleep(200) // the reply stream is subscribed on io
                // The result value of the ack becomes the value that the call's stream emits.
                fromVehicle(msg_command_ack().apply { this.command = command; result = reply.toShort() })
                await("the reply to $command") { replies.lastOrNull() == reply }
                // Disposed before the next pair, so a later ack cannot reach this subscriber.
                subscription.dispose()
            }
        assertEquals(listOf(2, 1), replies)
    }

    @Test
    fun unansweredCommandEndsInTimeoutError() {
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        val clock = TestScheduler()
        // Delays scheduled on the computation scheduler now run on a virtual clock that the test
        // advances by hand.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val results = mutableListOf<HEQError?>()
        try {
            fc.startLanding(recorder(results))
            // 2.5 s of virtual time pass without a result; another 1 s brings exactly one
            // TimeOutError.
            clock.advanceTimeBy(2500, TimeUnit.MILLISECONDS)
            assertFalse(results.isNotEmpty())
            clock.advanceTimeBy(1000, TimeUnit.MILLISECONDS)
        } finally {
            // Restored even when an assertion fails, so later tests use the real scheduler.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        assertEquals(1, results.size)
        assertTrue(results[0] is TimeOutError)
        // MAV_CMD_NAV_LAND went out three times (first try and two retries), each unanswered
        assertEquals(3, sent.toList().filterIsInstance<msg_command_long>().count { it.command == 21 })
    }

    @Test
    fun rejectedCommandIsNotSentAgain() {
        heartbeat(12)
        await("PX4 core") { fc.calibration is PX4Calibration }
        val results = mutableListOf<HEQError?>()
        fc.startLanding(recorder(results))
        await("MAV_CMD_NAV_LAND") { sent.toList().any { it is msg_command_long && it.command == 21 } }
        fromVehicle(msg_command_ack().apply { command = 21; result = 4 }) // MAV_RESULT_FAILED
        await("the failure") { results.isNotEmpty() }
        // A failed ack ends the call at once, so the landing command is not sent again.
        assertEquals(1, sent.toList().filterIsInstance<msg_command_long>().count { it.command == 21 })
    }
}
