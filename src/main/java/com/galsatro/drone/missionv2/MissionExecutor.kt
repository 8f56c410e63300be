/*
 * Sends mission start and clear commands to the flight controller. It turns the matching
 * acknowledgements, passed in through parse, into completion or an error of the pending
 * Observable.
 */
package com.galsatro.drone.missionv2

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_command_ack
import com.ixbenex.common.msg_mission_ack
import com.ixbenex.common.msg_mission_clear_all

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import java.util.concurrent.TimeUnit

class MissionExecutor {

    /**
     * Set on each subscription, including retries, and read by parse.
     */
    private var startMissionEmitter:ObservableEmitter<Boolean>? = null

    private fun sendMavlink(mavlink: MAVLinkMessage) {
        val sendBuffer = MavlinkPacketUtils.packet(mavlink)
        HEQSDKManager.getInstance().protocol.send(sendBuffer)
    }
    /**
     * startMission sends MAV_CMD_MISSION_START (300) from the first item and stopMission sends
     * MISSION_CLEAR_ALL. They share one emitter, so only the most recent request receives the ack.
     * Each attempt waits 1000 ms, and retry resends up to 2 more times.
     */
    fun startMission(): Observable<Boolean> {
        return Observable.create<Boolean>(){
            HEQSDKManager.getInstance().protocol.send(MavlinkPacketUtils.packetCommandLong(300, floatArrayOf()))
            this.startMissionEmitter = it
        }.timeout(1000,TimeUnit.MILLISECONDS).retry(2)
    }

    /**
     * Completes only when a MISSION_ACK is passed to parse.
     */
    fun stopMission(): Observable<Boolean> {
        return Observable.create<Boolean>(){
            val sendMsg = msg_mission_clear_all()
            sendMavlink(sendMsg)
            this.startMissionEmitter = it
        }.timeout(1000,TimeUnit.MILLISECONDS).retry(2)
    }

    /**
     * Other message ids are ignored, and so is a COMMAND_ACK for any command other than 300.
     */
    fun parse(data: MAVLinkMessage) {
        if(data.msgid == msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK)
        {
            val missionAck = (data as msg_mission_ack)
            // Type 0 counts as accepted, and any other type fails the Observable with the type as
            // its message; because retry sees that error too, the command is sent again up to 2
            // more times.
            if(missionAck.type.toInt() == 0)
            {
                startMissionEmitter?.onNext(true)
                startMissionEmitter?.onComplete()
            }else
            {
                startMissionEmitter?.onError(Throwable("${missionAck.type}"))
            }

        } else if (data.msgid == msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK && (data as msg_command_ack).command == 300) {
            // MISSION_START is answered with a COMMAND_ACK; result 0 is accepted.
            if (data.result.toInt() == 0) {
                startMissionEmitter?.onNext(true)
                startMissionEmitter?.onComplete()
            } else {
                startMissionEmitter?.onError(Throwable("${data.result}"))
            }
        }
    }




}
