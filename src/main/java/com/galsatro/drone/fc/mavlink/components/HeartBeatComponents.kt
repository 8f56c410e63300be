/*
 * Tracks the autopilot's heartbeat and answers it with a periodic ground station heartbeat.
 * onMessage accepts heartbeats only from PX4 or ArduPilot. From each one it records the vehicle
 * ids in MavlinkPropertyManager, works out this side's system id, decodes the flight mode and the
 * system state, and then pushes true into heartbeatProcessor. Separately, the heartbeatFlowable
 * subscription made at construction starts a one-second timer whenever it emits true. On each tick
 * the timer reads systemId and componentId from MavlinkPropertyManager, so it sends whatever ids
 * were set most recently. Mode changes and standby/active transitions drive FlightLogManager
 * entries and flight recording.
 */
package com.galsatro.drone.fc.mavlink.components

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.SystemStatus
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.log.FlightLogManager
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.minimal.msg_heartbeat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class HeartBeatComponents : IComponents {

    /**
     * Handle for the repeating send timer; it is kept so that a restart can cancel the previous
     * timer first.
     */
    private var heartBeatResponseDisposable: Disposable? = null
    /**
     * The message object the timer sends; parseSystemComponent replaces it with each accepted
     * heartbeat, and the timer sets only sysid, compid, type and the MAVLink 2 flag on it.
     */
    private var gcsHeartbeat: msg_heartbeat = msg_heartbeat()

    /**
     * Subscribed as soon as the component is built. On an error it cancels the send timer, and
     * retry() subscribes again. Each true value restarts the timer; a false value leaves any
     * running timer as it is.
     */
    private val heartBeatDisposable: Disposable =
        MavlinkPropertyManager.heartbeatFlowable
            .doOnError { heartBeatResponseDisposable?.dispose() }
            .retry()
            .subscribe { if (it) startHeartbeat() }

    private fun startHeartbeat() {
        // Disposing first keeps at most one timer sending at a time.
        heartBeatResponseDisposable?.dispose()
        heartBeatResponseDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(SchedulerProvider.customThread())
            .observeOn(SchedulerProvider.customThread())
            .subscribe {
                gcsHeartbeat.sysid = MavlinkPropertyManager.systemId
                gcsHeartbeat.compid = MavlinkPropertyManager.componentId.toInt()
                // MAV_TYPE_GCS
                gcsHeartbeat.type = 6
                gcsHeartbeat.isMavlink2 = true
                // The packet is encoded fresh on every tick, so changes to ids or to the
                // gcsHeartbeat object show up in the next send.
                HEQSDKManager.getInstance()
                    .getProtocol()
                    .send(gcsHeartbeat.pack().encodePacket())
            }
    }

    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT) return false
        val heartbeat = mavLinkMessage as msg_heartbeat
        // only PX4 (12) and ArduPilot (3) autopilots are handled
        if (heartbeat.autopilot.toInt() != 12 &&
            heartbeat.autopilot.toInt() != 3
        )
            // Heartbeats from other autopilot types are still claimed, but they leave all shared
            // state untouched and do not signal heartbeatProcessor.
            return true
        parseSystemComponent(heartbeat)
        if (heartbeat.autopilot.toInt() == 12) {
            parsePX4FlightMode(heartbeat)
        } else {
            parseAPMFlightMode(heartbeat)
        }
        parseFlightStatus(heartbeat)
        // Signalled only after ids, mode and status are updated, so anything that reacts to it
        // sees the new values.
        MavlinkPropertyManager.heartbeatProcessor.onNext(true)
        return true
    }

    private fun parseSystemComponent(heartbeat: msg_heartbeat) {
        MavlinkPropertyManager.targetComponent = heartbeat.compid
        MavlinkPropertyManager.targetSystem = heartbeat.sysid
        MavlinkPropertyManager.setAutoPilot(heartbeat.autopilot.toLong())
        if (heartbeat.autopilot.toLong() == 3L) {
            // This side takes the vehicle's system id plus one; for example, a vehicle sysid of 1
            // gives a systemId of 2, while componentId copies the vehicle's compid.
            MavlinkPropertyManager.systemId = heartbeat.sysid + 1
            MavlinkPropertyManager.componentId = heartbeat.compid.toLong()
        } else {
            MavlinkPropertyManager.systemId = heartbeat.sysid + 1
            MavlinkPropertyManager.componentId = heartbeat.compid.toLong()
        }
        this.gcsHeartbeat = heartbeat
    }

    /**
     * Maps ArduPilot custom_mode numbers to app modes; 0, 1 and any value not listed all give
     * STABILIZED. Unlike the PX4 path, this path writes no log entry when the mode changes.
     */
    private fun parseAPMFlightMode(heartbeat: msg_heartbeat) {
        when (heartbeat.custom_mode) {
            0L ->
                MavlinkPropertyManager.flightData
                    .flightMode =
                    FlightMode.STABILIZED
            1L ->
                MavlinkPropertyManager.flightData
                    .flightMode = FlightMode.STABILIZED
            3L ->
                MavlinkPropertyManager.flightData
                    .flightMode = FlightMode.MISSION_MODE
            5L ->
                MavlinkPropertyManager.flightData
                    .flightMode = FlightMode.HOLD
            6L ->
                MavlinkPropertyManager.flightData
                    .flightMode = FlightMode.RETURN_HOME_MODE
            16L ->
                MavlinkPropertyManager.flightData
                    .flightMode = FlightMode.POSITION_MODE
            else -> MavlinkPropertyManager.flightData
                .flightMode = FlightMode.STABILIZED
        }
    }

    private fun parsePX4FlightMode(heartbeat: msg_heartbeat) {
        // PX4 packs the main mode in bits 16-23 and the sub mode in bits 24-31
        val mMainMode = ((heartbeat.custom_mode shr 16) and 0xff).toInt()
        // For example, a custom_mode of 0x03040000 gives a main mode of 4 and a sub mode of 3,
        // which selects HOLD.
        val mSubmode = ((heartbeat.custom_mode shr 24) and 0xff).toInt()
        val oldMode = MavlinkPropertyManager.flightData.flightMode
        when (mMainMode) {
            1 ->
                MavlinkPropertyManager.flightData
                    .flightMode = FlightMode.MANUAL
            2 ->
                MavlinkPropertyManager.flightData
                    .flightMode = FlightMode.ALT_MODE
            3 ->
                MavlinkPropertyManager.flightData
                    .flightMode =
                    FlightMode.POSITION_MODE
            // Main mode 4 is refined by its sub mode, and unknown sub modes fall back to
            // POSITION_MODE.
            4 -> when (mSubmode) {
                3 ->
                    MavlinkPropertyManager.flightData
                        .flightMode = FlightMode.HOLD
                4 ->
                    MavlinkPropertyManager.flightData
                        .flightMode = FlightMode.MISSION_MODE
                5 ->
                    MavlinkPropertyManager.flightData
                        .flightMode = FlightMode.RETURN_HOME_MODE
                6 ->
                    MavlinkPropertyManager.flightData
                        .flightMode = FlightMode.AUTO_LAND
                else -> MavlinkPropertyManager.flightData
                    .flightMode =
                    FlightMode.POSITION_MODE
            }
            6 ->
                MavlinkPropertyManager.flightData
                    .flightMode =
                    FlightMode.OFF_BOARD
            else -> MavlinkPropertyManager.flightData
                .flightMode = FlightMode.STABILIZED
        }
        // Logging only on a change keeps repeated heartbeats in the same mode from adding
        // duplicate entries.
        if (oldMode != MavlinkPropertyManager.flightData.flightMode) {
            FlightLogManager.getInstance().appendStatus(
                MavlinkPropertyManager.flightData.flightMode,
                MavlinkPropertyManager.flightData.vtolStatus)
        }
    }

    /**
     * systemStatus is always updated, but flightStatus changes only for raw states 3 and 4; other
     * states keep the previous flightStatus.
     */
    private fun parseFlightStatus(heartbeat: msg_heartbeat) {
        val systemStatus = heartbeat.system_status
        val oldStatus = MavlinkPropertyManager.flightData.flightStatus
        MavlinkPropertyManager.flightData.systemStatus = SystemStatus.find(systemStatus.toInt())
        // MAV_STATE_STANDBY = 3, MAV_STATE_ACTIVE = 4
        if (systemStatus .toLong()== 3L ){
            MavlinkPropertyManager.flightData.flightStatus = FlightStatus.STATE_STANDBY
        }else if (systemStatus.toLong() == 4L){
            MavlinkPropertyManager.flightData.flightStatus=  FlightStatus.STATE_ACTIVE
        }
        // For example, a sequence of states 3, 4, 4, 3 starts recording on the second heartbeat,
        // does nothing on the third and stops on the fourth.
        if (oldStatus ==  MavlinkPropertyManager.flightData.flightStatus){
            return
        }
        // Recording starts only on a direct STANDBY to ACTIVE change, so if the first state ever
        // seen is ACTIVE, no recording starts.
        if (oldStatus == FlightStatus.STATE_STANDBY &&
            MavlinkPropertyManager.flightData.flightStatus == FlightStatus.STATE_ACTIVE){
            FlightLogManager.getInstance().startRecord()
        }
        if (MavlinkPropertyManager.flightData.flightStatus ==  FlightStatus.STATE_STANDBY) {
            FlightLogManager.getInstance().stopRecord()
        }
    }
}
