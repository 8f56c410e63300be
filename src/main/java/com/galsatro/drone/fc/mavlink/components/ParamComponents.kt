/*
 * Maps app-facing parameter names to autopilot parameter ids, and reads, writes or lists flight
 * controller parameters over MAVLink as Rx streams. The name table is chosen by autopilot type at
 * construction and again on each autopilotFlowable emission. Read and set calls register emitters
 * keyed by the MAVLink id, and onMessage completes them when a matching PARAM_VALUE arrives.
 * onMessage also stores every received value and forwards it to a pending list request.
 */
package com.galsatro.drone.fc.mavlink.components

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.apm.APM
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.fc.mavlink.param.MavlinkParam
import com.galsatro.drone.fc.px4.HEQPX4
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_param_value

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import java.util.concurrent.TimeUnit

class ParamComponents(autopilot: Long? = null) : IComponents {
    private val setEmitterList = mutableMapOf<String, SingleEmitter<Float>>()
    private val readEmitterList = mutableMapOf<String, SingleEmitter<Float>>()
    private val paramList = mutableListOf<MavlinkParam>()
    private var requestParamListEmitter: ObservableEmitter<msg_param_value>? = null

    /**
     * A null or unlisted autopilot leaves the table empty, so readParam and setParam return null
     * until the flowable reports 12 or 3.
     */
    init {
        // 12 = PX4, 3 = ArduPilot
        when (autopilot) {
            12L -> {
                assemblyParamList(HEQPX4.getParamList())
            }
            3L -> {
                assemblyParamList(APM.getParamList())
            }
        }
        MavlinkPropertyManager.autopilotFlowable.subscribe {
            when (it) {
                12L -> {
                    assemblyParamList(HEQPX4.getParamList())
                }
                3L -> {
                    assemblyParamList(APM.getParamList())
                }
            }
        }
    }

    /**
     * Replaces rather than merges, so names from a previous autopilot stop resolving; entries are
     * copied into this class's own list.
     */
    private fun assemblyParamList(params: List<MavlinkParam>) {
        this.paramList.clear()
        this.paramList.addAll(params)
    }

    /**
     * Returns null for an unknown name. Each subscription sends one read packet; with a 1000 ms
     * timeout and 5 retries, a silent link gets 6 attempts (about 6 s) before the error reaches
     * the subscriber.
     */
    fun readParam(id: String): Single<Float>? {
        val mavlinkId = this.paramList.firstOrNull { it.id == id }?.mavlinkId ?: return null
        return Single
                .create<Float> { emitter ->
                    HEQSDKManager
                            .getInstance().protocol.send(MavlinkPacketUtils.packetReadParam(mavlinkId))
                    // Keyed by MAVLink id because onMessage looks emitters up by the id in
                    // PARAM_VALUE; each retry overwrites the previous attempt's emitter.
                    readEmitterList[mavlinkId] = emitter

                }.timeout(1000, TimeUnit.MILLISECONDS)
                .retry(5)
    }

    /**
     * Same flow as readParam, but the packet also carries param.paramType, and the Single succeeds
     * with the value echoed in PARAM_VALUE.
     */
    fun setParam(id: String, value: Float): Single<Float>? {
        val param = this.paramList.firstOrNull { it.id == id } ?: return null
        val mavlinkId = param.mavlinkId ?: return null
        return Single
                .create<Float> { emitter ->
                    HEQSDKManager
                            .getInstance().protocol.send(MavlinkPacketUtils.packetSetParam(mavlinkId, param.paramType, value))
                    setEmitterList[mavlinkId] = emitter

                }.timeout(1000, TimeUnit.MILLISECONDS)
                .retry(5)
    }

    /**
     * Nothing here sends a request; it only clears the stored map and waits. The timeout applies
     * to each gap between items, and the map is cleared once, not on every retry.
     */
    fun requestParamList(): Observable<msg_param_value> {
        MavlinkPropertyManager.paramListMap.clear()
        return Observable.create<msg_param_value> { emitter ->
            requestParamListEmitter = emitter
        }.timeout(1000, TimeUnit.MILLISECONDS).retry(5)
    }

    /**
     * Returns true only when a read or set has registered an emitter for this id, so plain list
     * values are stored but reported as unhandled. Emitters are never removed here, so every later
     * value for an already-read id returns true.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        mavLinkMessage.apply {
            when (this.msgid) {
                msg_param_value.MAVLINK_MSG_ID_PARAM_VALUE -> {
                    val msgParamValue = this as msg_param_value
                    val key = msgParamValue.getParam_Id()
                    val setEmitter = setEmitterList[key]
                    setEmitter?.onSuccess(msgParamValue.param_value)
                    val readEmitter = readEmitterList[key]
                    readEmitter?.onSuccess(msgParamValue.param_value)
                    // Every value is stored and forwarded to a pending parameter list request
                    MavlinkPropertyManager.paramListMap[key] = msgParamValue
                    requestParamListEmitter?.onNext(msgParamValue)
                    if (readEmitter != null || setEmitter != null) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
