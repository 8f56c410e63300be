package com.galsatro.drone.missionv2

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_mission_ack
import com.ixbenex.common.msg_mission_clear_all

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import java.util.concurrent.TimeUnit

class MissionExecutor {

    private var startMissionEmitter:ObservableEmitter<Boolean>? = null

    private fun sendMavlink(mavlink: MAVLinkMessage) {
        val sendBuffer = MavlinkPacketUtils.packet(mavlink)
        HEQSDKManager.getInstance().protocol.send(sendBuffer)
    }
    /**
     * Both startMission and stopMission send MISSION_CLEAR_ALL and share one emitter, so only the
     * most recent request receives the ack. Each attempt waits 1000 ms, and retry resends up to 2
     * more times.
     */
    fun startMission(): Observable<Boolean> {
        return Observable.create<Boolean>(){
            val sendMsg = msg_mission_clear_all()
            sendMavlink(sendMsg)
            this.startMissionEmitter = it
        }.timeout(1000,TimeUnit.MILLISECONDS).retry(2)
    }

    fun stopMission(): Observable<Boolean> {
        return Observable.create<Boolean>(){
            val sendMsg = msg_mission_clear_all()
            sendMavlink(sendMsg)
            this.startMissionEmitter = it
        }.timeout(1000,TimeUnit.MILLISECONDS).retry(2)
    }

    fun parse(data: MAVLinkMessage) {
        if(data.msgid == msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK)
        {
            val missionAck = (data as msg_mission_ack)
            // Type 0 is MAVLink's accepted result. Any other type fails with that number as the
            // message.
            if(missionAck.type.toInt() == 0)
            {
                startMissionEmitter?.onNext(true)
                startMissionEmitter?.onComplete()
            }else
            {
                startMissionEmitter?.onError(Throwable("${missionAck.type}"))
            }

        }
    }




}
