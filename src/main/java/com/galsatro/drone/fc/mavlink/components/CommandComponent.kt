/*
 * Sends COMMAND_LONG requests to the flight controller and turns their replies into Rx results.
 * Each request method sends through HEQSDKManager's protocol, then stores its emitter in one of
 * three maps keyed by command id. Later, onMessage removes and resolves that emitter when a
 * COMMAND_ACK or AUTOPILOT_VERSION message arrives. Each subscription attempt has a 1000 ms
 * timeout, and a retry resubscribes, which resends the packet and re-registers the emitter.
 * Because the maps hold one emitter per command id, a second pending call for the same command
 * replaces the first.
 */
package com.galsatro.drone.fc.mavlink.components

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_autopilot_version
import com.ixbenex.common.msg_command_ack

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class CommandComponent : IComponents {

    private val commandEmitterList = mutableMapOf<Int, CompletableEmitter>()
    private val commandResultEmitterList = mutableMapOf<Int, SingleEmitter<Int>>()
    private val commandMavlinkEmitterList = mutableMapOf<Int, SingleEmitter<MAVLinkMessage>>()

    /**
     * Completes when the ack result is 0 and errors on any other result. Only timeouts are
     * retried. With the default retryCount of 2, the command can be sent up to three times over
     * about 3 s before the TimeoutException reaches the subscriber.
     */
    fun action(commandId: Long, params: FloatArray?, retryCount: Long = 2): Completable {
        return Completable
            .create { emitter ->
                if (params == null)
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLongEmpty(commandId))
                else
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLong(commandId, params))

                // The emitter is registered after the send, keyed by the command id narrowed to
                // Int to match the ack's command field.
                commandEmitterList[commandId.toInt()] = emitter
            }
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(retryCount) { it is TimeoutException }
    }

//     Send a command to the FC and complete right after sending, without waiting for its ack.
    fun actionWithoutResult(commandId: Long, params: FloatArray?, retryCount: Long = 2): Completable {
        // Because the emitter completes immediately, the timeout only applies if sending blocks
        // past 1000 ms. retry here has no predicate, so it repeats on any error.
        return Completable
            .create { emitter ->
                if (params == null)
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLongEmpty(commandId))
                else
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLong(commandId, params))
                emitter.onComplete()
            }
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(retryCount)
    }

    /**
     * Succeeds with the raw result code from the ack, including non-zero codes, so the caller must
     * check for rejection. It retries twice on any error, including timeouts.
     */
    fun actionWithResult(commandId: Long, params: FloatArray?): Single<Int> {
        return Single
            .create<Int> { emitter ->
                if (params == null) {
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLongEmpty(commandId))
                } else {
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLong(commandId, params))
                }
                commandResultEmitterList[commandId.toInt()] = emitter
            }
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * The only map entry onMessage resolves is command 520, via parseVersion. A call with any
     * other command id ends in timeouts after two retries.
     */
    fun actionWithMavlinkMessage(commandId: Long, params: FloatArray?): Single<MAVLinkMessage> {
        return Single
            .create<MAVLinkMessage> { emitter ->
                if (params == null) {
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLongEmpty(commandId))
                } else {
                    HEQSDKManager.
                        getInstance().protocol.send(MavlinkPacketUtils.packetCommandLong(commandId, params))
                }
                commandMavlinkEmitterList[commandId.toInt()] = emitter
            }
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(2)
    }

    /**
     * Returns true only for AUTOPILOT_VERSION. Acks are handled but still return false, as do all
     * other message ids.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {

        if (parseVersion(mavLinkMessage)) { return true }

        when (mavLinkMessage.msgid) {
            msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK -> {

                // Here, we should verify if the result is matched
                val msgCommandAckResult = mavLinkMessage as msg_command_ack
                // Removing the entry ensures a single resolution: a duplicate ack finds nothing,
                // and the null-safe calls skip it.
                val emitter = commandEmitterList.remove(msgCommandAckResult.command)
                // 0 = MAV_RESULT_ACCEPTED
                if (msgCommandAckResult.result.toLong() == 0L) {
                    emitter?.onComplete()
                } else {
                    emitter?.onError(Throwable("Ack Error:" + msgCommandAckResult.result.toInt()))
                }

                // One ack resolves both an action waiter and an actionWithResult waiter for the
                // same command id.
                commandResultEmitterList
                    .remove(msgCommandAckResult.command)
                    ?.onSuccess(msgCommandAckResult.result.toInt())
            }
            else -> return false
        }

        return false
    }

    /**
     * Takes the top three bytes of flight_sw_version, highest first, and ignores the lowest byte.
     * For example, 0x01020300 gives "1.2.3".
     */
    private fun parseVersion(mavLinkMessage: MAVLinkMessage): Boolean {
        //parse FW version

        when(mavLinkMessage.msgid){
            msg_autopilot_version.MAVLINK_MSG_ID_AUTOPILOT_VERSION ->{ //148

                val autoPilotVersion = mavLinkMessage as msg_autopilot_version

                val swVersion = ByteArray(3)
                swVersion[2] = (0xffL and (autoPilotVersion.flight_sw_version shr (1 * 8)))
                    .toByte()
                swVersion[1] = (0xffL and (autoPilotVersion.flight_sw_version shr (2 * 8)))
                    .toByte()
                swVersion[0] = (0xffL and (autoPilotVersion.flight_sw_version shr (3 * 8)))
                    .toByte()


                // The same string is written to both firmwareVersion and the shared FlightData.
                MavlinkPropertyManager.firmwareVersion = "${swVersion[0]}.${swVersion[1]}.${swVersion[2]}"
                MavlinkPropertyManager.flightData.fcVersion =  MavlinkPropertyManager.firmwareVersion
                // 520 = MAV_CMD_REQUEST_AUTOPILOT_CAPABILITIES
                commandMavlinkEmitterList
                    .remove(520)
                    ?.onSuccess(mavLinkMessage)

                // Returning true makes onMessage skip ack handling for this message.
                return true
            }
        }
         return false
    }


}
