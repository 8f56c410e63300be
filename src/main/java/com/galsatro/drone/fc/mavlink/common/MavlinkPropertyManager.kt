/*
 * Process-wide mutable state for the MAVLink link. It holds the ids stamped on outgoing packets,
 * the target vehicle ids, the selected autopilot, cached parameters, the firmware version string
 * and the shared FlightData. Two Rx streams publish autopilot changes and heartbeat state,
 * delivered on the Android main thread. Other components write these fields directly, so every
 * reader sees the latest value set by anyone.
 */
package com.galsatro.drone.fc.mavlink.common

import com.galsatro.drone.fc.FlightData
import com.galsatro.drone.fc.enums.FlightMode
import com.ixbenex.common.msg_param_value

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object MavlinkPropertyManager {

    /**
     * Used as target_system in outgoing command and parameter messages.
     */
    var targetSystem = 0
    var targetComponent = 0

    private val autopilotProcessor = BehaviorProcessor.create<Long>()
    /**
     * BehaviorProcessor replays the latest id to new subscribers, and distinctUntilChanged
     * suppresses repeats of the same id.
     */
    val autopilotFlowable: Flowable<Long> = autopilotProcessor.distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    val heartbeatProcessor = BehaviorProcessor.create<Boolean>()
    /**
     * If no heartbeat value arrives within 5000 ms, timeout ends this stream with a
     * TimeoutException, and subscribers receive no further values.
     */
    val heartbeatFlowable: Flowable<Boolean> = heartbeatProcessor
        .timeout(5000, TimeUnit.MILLISECONDS)
        .distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * These ids and componentId are stamped as sysid and compid on every packet built by
     * MavlinkPacketUtils.packet.
     */
    var systemId = 250
    var componentId = 190L
    var autopilot = 12L

    val flightData = FlightData(FlightMode.ALT_MODE)
    /**
     * Keyed by parameter id string.
     */
    val paramListMap = mutableMapOf<String, msg_param_value>()
    var firmwareVersion = "UNKNOWN"

    // Callers also read these through Java-style getters.
    @JvmName("flightDataOf") fun getFlightData() = flightData
    @JvmName("targetSystemOf") fun getTargetSystem() = targetSystem
    @JvmName("targetComponentOf") fun getTargetComponent() = targetComponent
    @JvmName("autopilotOf") fun getAutopilot() = autopilot
    @JvmName("systemIdOf") fun getSystemId() = systemId

    /**
     * Any other value is dropped silently: the field stays unchanged and nothing is emitted.
     */
    fun setAutoPilot(autopilot: Long) {
        // Store the autopilot id (PX4 or ArduPilot only) and publish it to all the listeners
        if (autopilot == 12L || autopilot == 3L) {
            this.autopilot = autopilot
            autopilotProcessor.onNext(autopilot)
        }
    }
}
