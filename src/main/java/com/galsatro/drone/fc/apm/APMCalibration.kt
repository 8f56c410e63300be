/*
 * Runs flight-controller sensor calibrations over MAVLink and turns the autopilot's replies into
 * calibration events for the caller's callbacks. Each start method stores its callback, records
 * the calibration in currentKey and sends a command through the SDK protocol. onMessage must then
 * be given each incoming message, and it tries the acknowledgement, compass progress, compass
 * report and command-long handlers in turn. Acknowledgements of command 241 are tied to a
 * calibration only through currentKey, so they reach only the kind whose start key is current. The
 * compass start sends 42426 and waits for its acknowledgement before sending 42424; after that,
 * progress and report messages drive the compass callback. The accelerometer calibration steps
 * through six vehicle sides reported by 42429 command-long messages.
 */
package com.galsatro.drone.fc.apm

import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.FlightControllerKey
import com.galsatro.drone.fc.ICalibration
import com.galsatro.drone.fc.calibration.AccelerationCalibrationEvent
import com.galsatro.drone.fc.calibration.AirSpeedCalibrationEvent
import com.galsatro.drone.fc.calibration.CompassCalibrationEvent
import com.galsatro.drone.fc.calibration.IMUCalibrationEvent
import com.galsatro.drone.fc.calibration.LevelCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.CompassDirection
import com.galsatro.drone.fc.enums.DirectionCalibrationStatus
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.ardupilotmega.msg_mag_cal_progress
import com.ixbenex.common.msg_command_ack
import com.ixbenex.common.msg_command_long
import com.ixbenex.common.msg_mag_cal_report
import com.ixbenex.common.msg_statustext

/**
 * Keeps one optional callback per calibration kind plus a single currentKey shared by all kinds,
 * so starting a second calibration redirects every later 241 acknowledgement to the new kind while
 * the earlier callback stays stored.
 */
class APMCalibration : ICalibration {
    /**
     * Receives compass progress, success and errors; no shown path sets it back to null.
     */
    private var compassResult: CompletionResultCallback<CompassCalibrationEvent, CalibrationError>? =
        null
    /**
     * Set to null only after a successful 241 ack while the airspeed start is current.
     */
    private var airSpeedResult: CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>? =
        null
    /**
     * Set to null only after a successful 241 ack while the level start is current; a failure ack
     * leaves it in place.
     */
    private var levelResult: CompletionResultCallback<LevelCalibrationEvent, CalibrationError>? =
        null
    /**
     * Set to null only after a successful 241 ack while the gyro start is current.
     */
    private var gyroResult: CompletionResultCallback<IMUCalibrationEvent, CalibrationError>? = null
    /**
     * Set to null only by the position-failed or success values of command 42429, never by an
     * acknowledgement.
     */
    private var accelResult: CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>? =
        null
    /**
     * currentKey records the last calibration started or cancelled. Start methods set 28, 30, 32,
     * 34 or 36, and each cancel sets its start key plus one. The initial 0 matches no branch, so acks arriving
     * before any start are ignored.
     */
    private var currentKey: Int = 0
    private val TAG = APMCalibration::class.simpleName


    /**
     * Packs p1 to p7 in that order into one float array for a command-long packet; unnamed
     * parameters stay 0, so startGyro's p1 = 1f sends [1, 0, 0, 0, 0, 0, 0].
     */
    private fun sendCommandLong(
        id: Long,
        p1: Float = 0f,
        p2: Float = 0f,
        p3: Float = 0f,
        p4: Float = 0f,
        p5: Float = 0f,
        p6: Float = 0f,
        p7: Float = 0f
    ) {
        val packet = MavlinkPacketUtils.packetCommandLong(
            id, floatArrayOf(p1, p2, p3, p4, p5, p6, p7)
        )
        HEQSDKManager.Companion.getInstance().getProtocol().send(packet)
    }

    /**
     * Builds the packet with no parameter array at all, leaving every field to whatever
     * MavlinkPacketUtils.packetCommandLongEmpty fills in.
     */
    private fun sendCommandLongEmpty(id: Long) {
        val packet = MavlinkPacketUtils.packetCommandLongEmpty(id)
        HEQSDKManager.Companion.getInstance().getProtocol().send(packet)
    }


    /**
     * Both the callback and currentKey are assigned before sending, so the 42426 acknowledgement
     * handler finds COMPASS_CALIBRATION_START and goes on to send 42424.
     */
    override fun startCompass(result: CompletionResultCallback<CompassCalibrationEvent, CalibrationError>) {
        compassResult = result
        currentKey = FlightControllerKey.COMPASS_CALIBRATION_START
        sendCommandLongEmpty(42426L)
        Log.e(TAG, "startCompass: ");

    }

    override fun cancelCompass(result: CompletionCallback<CalibrationError>) {
        // The other cancel methods send the same command 241 as the starts, with no parameters set,
        // and none of the cancels invokes its result callback.
        currentKey = FlightControllerKey.COMPASS_CALIBRATION_CANCEL
        // This is the same command startCompass sends; because currentKey now holds the cancel
        // key, its acknowledgement neither sends 42424 nor reports an error, though it is still
        // consumed.
        sendCommandLongEmpty(42426L)
    }

    /**
     * Only p3 is set to 1; the outcome arrives as a 241 acknowledgement routed by
     * AIRSPEED_CALIBRATION_START.
     */
    override fun startAirSpeed(result: CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>) {
        currentKey = FlightControllerKey.AIRSPEED_CALIBRATION_START
        airSpeedResult = result
        sendCommandLong(241L, p3 = 1f)
    }

    override fun cancelAirSpeed(result: CompletionCallback<CalibrationError>) {
        currentKey = FlightControllerKey.AIRSPEED_CALIBRATION_CANCEL
        // Whatever its result, the acknowledgement to this command matches no branch in
        // handleCommandAck, since currentKey holds the cancel key.
        sendCommandLongEmpty(241L)

    }

    /**
     * Uses the same command 241 as the level calibration, told apart only by p5 = 1 here against
     * p5 = 2 there.
     */
    override fun startAcceleration(result: CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>) {
        // While this key is current, a 241 failure ack reports FAILED but a success ack reports
        // nothing; progress and success come from 42429 messages in handleCommandLong.
        currentKey = FlightControllerKey.ACCEL_CALIBRATION_START
        accelResult = result
        sendCommandLong(241L, p5 = 1f)
        Log.e(TAG, "startAcceleration: ");

    }

    override fun cancelAcceleration(result: CompletionCallback<CalibrationError>) {
        currentKey = FlightControllerKey.ACCEL_CALIBRATION_CANCEL
        // accelResult is not cleared here and handleCommandLong does not check currentKey, so
        // later 42429 messages still reach the old callback.
        sendCommandLongEmpty(241L)

    }

    override fun startGyro(result: CompletionResultCallback<IMUCalibrationEvent, CalibrationError>) {
        gyroResult = result
        // currentKey is assigned after the send in this method, so an acknowledgement is matched
        // against whichever key is stored at the moment it is handled.
        sendCommandLong(241L, p1 = 1f)
        currentKey = FlightControllerKey.GYRO_CALIBRATION_START
        Log.e(TAG, "startGyro: ");

    }

    override fun cancelGyro(result: CompletionCallback<CalibrationError>) {
        currentKey = FlightControllerKey.GYRO_CALIBRATION_CANCEL
        sendCommandLongEmpty(241L)

    }

    override fun startHorizontalLevel(result: CompletionResultCallback<LevelCalibrationEvent, CalibrationError>) {
        levelResult = result
        // Sends p5 = 2 on command 241; a success ack while LEVEL_CALIBRATION_START is current
        // yields one SUCCEEDED event at progress 100.
        sendCommandLong(241L, p5 = 2f)
        currentKey = FlightControllerKey.LEVEL_CALIBRATION_START
    }

    override fun cancelHorizontalLevel(result: CompletionCallback<CalibrationError>) {
        currentKey = FlightControllerKey.LEVEL_CALIBRATION_CANCEL
        sendCommandLongEmpty(241L)

    }


    // Side prompts sent by the autopilot during accelerometer calibration; none is acted on.
    private fun calibrationAccelSide(data: String) {
        // Each branch needs an exact, case-sensitive match of the whole text; any other text
        // passes through with no effect.
        when (data) {
            "Place vehicle level and press any key" -> {
            }

            "Place vehicle LEFT and press any key" -> {
            }

            "Place vehicle RIGHT and press any key" -> {
            }

            "Place vehicle DOWN and press any key" -> {
            }

            "Place vehicle UP and press any key" -> {
            }

            "Place vehicle BACK and press any key" -> {
            }
        }
    }


    /**
     * MAV_CMD_PREFLIGHT_CALIBRATION
     * 校心状态的消息
     */
    private fun handleCommandAck(mavLinkMessage: MAVLinkMessage): Boolean {
        // Returning false on a foreign message id lets onMessage try the next handler.
        if (mavLinkMessage.msgid != msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK) {
            return false
        }
        val ack = mavLinkMessage as msg_command_ack
        when (ack.command) {
            241 -> {
                Log.e(TAG, "handleCommandAck: MAV_CMD_PREFLIGHT_CALIBRATION  ${ack}")
                // Result 0 is reported as success and clears the callback; results 1 to 4 are reported
                // as failure but keep the callback registered; any other result is ignored.
                when (ack.result.toLong()) {
                    // Example: result 0 while currentKey is GYRO_CALIBRATION_START builds an
                    // IMUCalibrationEvent with SUCCEEDED and 100, hands it to gyroResult and nulls
                    // the field, so a repeated ack finds no callback; the accelerometer and
                    // compass keys fall to the empty else.
                    0L -> {
                        when (currentKey) {
                            FlightControllerKey.LEVEL_CALIBRATION_START -> {
                                val levelCalibration = LevelCalibrationEvent()
                                levelCalibration?.status = CalibrationStatus.SUCCEEDED
                                levelCalibration?.progress = 100
                                levelResult?.onData(levelCalibration, null)
                                levelResult = null
                            }

                            FlightControllerKey.GYRO_CALIBRATION_START -> {
                                val gyro = IMUCalibrationEvent()
                                gyro?.status = CalibrationStatus.SUCCEEDED
                                gyro?.progress = 100
                                gyroResult?.onData(gyro, null)
                                gyroResult = null

                            }

                            FlightControllerKey.AIRSPEED_CALIBRATION_START -> {
                                val airSpeed = AirSpeedCalibrationEvent()
                                airSpeed?.status = CalibrationStatus.SUCCEEDED
                                airSpeed?.progress = 100
                                airSpeedResult?.onData(airSpeed, null)
                                airSpeedResult = null

                            }

                            else -> {}

                        }

                    }

                    // These failure events set only status and no progress; for example, result 4
                    // while ACCEL_CALIBRATION_START is current gives accelResult one FAILED event,
                    // and a second such ack gives another.
                    1L, 2L, 3L, 4L -> {
                        when (currentKey) {
                            FlightControllerKey.ACCEL_CALIBRATION_START -> {
                                val accel = AccelerationCalibrationEvent()
                                accel?.status = CalibrationStatus.FAILED
                                accelResult?.onData(accel, null)
                            }

                            FlightControllerKey.LEVEL_CALIBRATION_START -> {
                                val levelCalibration = LevelCalibrationEvent()
                                levelCalibration?.status = CalibrationStatus.FAILED
                                levelResult?.onData(levelCalibration, null)
                            }

                            FlightControllerKey.GYRO_CALIBRATION_START -> {
                                val gyro = IMUCalibrationEvent()
                                gyro?.status = CalibrationStatus.FAILED
                                gyroResult?.onData(gyro, null)
                            }

                            FlightControllerKey.AIRSPEED_CALIBRATION_START -> {
                                val airSpeed = AirSpeedCalibrationEvent()
                                airSpeed?.status = CalibrationStatus.FAILED
                                airSpeedResult?.onData(airSpeed, null)
                            }
                        }
                    }
                }
                // A 241 acknowledgement is returned as not consumed even when it produced an
                // event; the later handlers reject it by message id, so onMessage ends up
                // returning false for it.
                return false
            }

            // Accepted acks for 42424 are consumed with no callback and a rejection reports an
            // error; compass progress and results arrive only through the MAG_CAL_PROGRESS and
            // MAG_CAL_REPORT handlers.
            42424 -> {
                if (ack.result.toLong() != 0L) {
                    // This branch does not look at currentKey; for example, a result of 2 reaches
                    // compassResult as CalibrationError("MAG_CAL_REJECTED", 2).
                    compassResult?.onError(CalibrationError("MAG_CAL_REJECTED", ack.result.toInt()))
                }
                return true
            }

            // An accepted ack for 42426 during a compass start is its first step: only then is
            // 42424 sent with its parameter set, so a rejected ack leaves the compass calibration
            // unstarted and reports an error.
            42426 -> {
                if (currentKey == FlightControllerKey.COMPASS_CALIBRATION_START && ack.result.toLong() == 0L) {
                    val packet = MavlinkPacketUtils.packetCommandLong(
                        42424L,
                        floatArrayOf(0f, 1f, 1f, 1f, Float.NaN, Float.NaN, Float.NaN)
                    )
                    HEQSDKManager.Companion.getInstance().getProtocol().send(packet)
                } else if (currentKey == FlightControllerKey.COMPASS_CALIBRATION_START) {
                    compassResult?.onError(CalibrationError("MAG_CAL_REJECTED", ack.result.toInt()))
                }
                // The acknowledgement is consumed either way; outside a compass start, such as
                // after cancelCompass, it has no other effect.
                return true
            }

            else -> {
                // Acknowledgements for any other command are left for the caller to handle.
                return false
            }
        }
    }


    /**
     *  msg_mag_cal_progress
     *  指南针的进度
     */
    private fun handleMagProgress(mavLinkMessage: MAVLinkMessage): Boolean {
        // Progress is forwarded whatever currentKey holds, so messages arriving after
        // cancelCompass still reach a stored compassResult.
        if (mavLinkMessage.msgid != msg_mag_cal_progress.MAVLINK_MSG_ID_MAG_CAL_PROGRESS) {
            return false
        }

        val magProgress = mavLinkMessage as msg_mag_cal_progress
        val compassCalibration = CompassCalibrationEvent()
        compassCalibration?.status = CalibrationStatus.CALIBRATING
        // completion_pct becomes progress directly, so a value of 42 is reported as progress 42
        // with status CALIBRATING.
        compassCalibration?.progress = magProgress.completion_pct.toInt()
        compassResult?.onData(compassCalibration, null)
        return true
    }

    /**msg_mag_cal_report
     * 指南针校准完成
     */
    private fun handleMagReport(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_mag_cal_report.MAVLINK_MSG_ID_MAG_CAL_REPORT) {
            return false
        }
        // compass_id is not read, so every report, from whichever compass, yields its own
        // callback.
        val magReport = mavLinkMessage as msg_mag_cal_report
        Log.e(TAG, "handleMagReport: ${magReport}");
        // cal_status 4 is reported as success and 5 to 7 as an error; other values are only logged.
        // compassResult is never cleared here, so each new startCompass replaces it.
        if (magReport.cal_status.toInt() == 4) {
            val compassCalibration = CompassCalibrationEvent()
            compassCalibration?.progress = 100
            compassCalibration?.status = CalibrationStatus.SUCCEEDED
            compassResult?.onData(compassCalibration, null)
            Log.e(TAG, "handleMagReport: \u6821\u51c6\u5b8c\u6210");

        } else if (magReport.cal_status.toInt() in 5..7) {
            // The error code is always 100 rather than cal_status; a cal_status of 6 gives
            // CalibrationError("MAG_CAL_FAILED", 100).
            compassResult?.onError(CalibrationError("MAG_CAL_FAILED", 100))
        }
        return true
    }

    /**
     *  msg_command_long
     *  加速度计校准
     */
    private fun handleCommandLong(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG) {
            return false
        }
        val commandLong = mavLinkMessage as msg_command_long
        // Only command 42429 is taken; any other command-long returns false at the end.
        if (commandLong.command == 42429) {
            Log.e(TAG, "handleCommandLong: ${commandLong.toString()}")
            val direction = commandLong.param1
            // param1 is a float truncated toward zero, so 2.0 selects branch 2; a value with no
            // branch still returns true without any event. Positions 2 to 6 each report the
            // previous side finished and the next side ready at the same progress, which rises by
            // 17 per side: 17, 34, 51, 68, 85.
            when (direction.toInt()) {
                // The first position is reported as DOWN ready at progress 0, with no finished
                // side before it.
                1 -> {
                    val positionLevel = AccelerationCalibrationEvent()
                    positionLevel?.status = CalibrationStatus.CALIBRATING
                    positionLevel?.direction = CompassDirection.DOWN
                    positionLevel?.compassStatus = DirectionCalibrationStatus.DIRECTION_READY
                    positionLevel?.progress = 0
                    accelResult?.onData(positionLevel, null)
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_LEVEL");
                }

                // Example: value 2 sends DOWN finished at 17, then LEFT ready at 17, so the caller
                // sees the side change within one message.
                2 -> {
                    val finishedSide = AccelerationCalibrationEvent()
                    finishedSide?.status = CalibrationStatus.CALIBRATING
                    finishedSide?.direction = CompassDirection.DOWN
                    finishedSide?.compassStatus =
                        DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH
                    finishedSide?.progress = 17
                    accelResult?.onData(finishedSide, null)

                    val readySide = AccelerationCalibrationEvent()
                    readySide?.status = CalibrationStatus.CALIBRATING
                    readySide?.direction = CompassDirection.LEFT
                    readySide?.compassStatus = DirectionCalibrationStatus.DIRECTION_READY
                    readySide?.progress = 17
                    accelResult?.onData(readySide, null)
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_LEFT");
                }

                3 -> {
                    val finishedSide = AccelerationCalibrationEvent()
                    finishedSide?.status = CalibrationStatus.CALIBRATING
                    finishedSide?.direction = CompassDirection.LEFT
                    finishedSide?.compassStatus =
                        DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH
                    finishedSide?.progress = 34
                    accelResult?.onData(finishedSide, null)

                    val readySide = AccelerationCalibrationEvent()
                    readySide?.status = CalibrationStatus.CALIBRATING
                    readySide?.direction = CompassDirection.RIGHT
                    readySide?.compassStatus = DirectionCalibrationStatus.DIRECTION_READY
                    readySide?.progress = 34
                    accelResult?.onData(readySide, null)
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_RIGHT");
                }

                4 -> {
                    val finishedSide = AccelerationCalibrationEvent()
                    finishedSide?.status = CalibrationStatus.CALIBRATING
                    finishedSide?.direction = CompassDirection.RIGHT
                    finishedSide?.compassStatus =
                        DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH
                    finishedSide?.progress = 51
                    accelResult?.onData(finishedSide, null)

                    val readySide = AccelerationCalibrationEvent()
                    readySide?.status = CalibrationStatus.CALIBRATING
                    // The position logged as NOSEDOWN is presented to the caller as direction
                    // FRONT; the later NOSEUP and BACK values map to BACK and UP in the same way.
                    readySide?.direction = CompassDirection.FRONT
                    readySide?.compassStatus = DirectionCalibrationStatus.DIRECTION_READY
                    readySide?.progress = 51
                    accelResult?.onData(readySide, null)
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_NOSEDOWN");
                }

                5 -> {
                    val finishedSide = AccelerationCalibrationEvent()
                    finishedSide?.status = CalibrationStatus.CALIBRATING
                    finishedSide?.direction = CompassDirection.FRONT
                    finishedSide?.compassStatus =
                        DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH
                    finishedSide?.progress = 68
                    accelResult?.onData(finishedSide, null)

                    val readySide = AccelerationCalibrationEvent()
                    readySide?.status = CalibrationStatus.CALIBRATING
                    readySide?.direction = CompassDirection.BACK
                    readySide?.compassStatus = DirectionCalibrationStatus.DIRECTION_READY
                    readySide?.progress = 68
                    accelResult?.onData(readySide, null)
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_NOSEUP");

                }

                6 -> {
                    val finishedSide = AccelerationCalibrationEvent()
                    finishedSide?.status = CalibrationStatus.CALIBRATING
                    finishedSide?.direction = CompassDirection.BACK
                    finishedSide?.compassStatus =
                        DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH
                    finishedSide?.progress = 85
                    accelResult?.onData(finishedSide, null)

                    val readySide = AccelerationCalibrationEvent()
                    readySide?.status = CalibrationStatus.CALIBRATING
                    readySide?.direction = CompassDirection.UP
                    readySide?.compassStatus = DirectionCalibrationStatus.DIRECTION_READY
                    readySide?.progress = 85
                    accelResult?.onData(readySide, null)
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_BACK");
                }

                // After this FAILED event accelResult is set to null, so further 42429 messages
                // are dropped until startAcceleration registers a new callback.
                16777216 -> {
                    val failed = AccelerationCalibrationEvent()
                    failed?.status = CalibrationStatus.FAILED
                    accelResult?.onData(failed, null)
                    accelResult = null
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_FAILED");
                }

                // Sends the last side, UP, as finished at 100, then a separate SUCCEEDED event,
                // before releasing the callback.
                16777215 -> {
                    val finishedSide = AccelerationCalibrationEvent()
                    finishedSide?.status = CalibrationStatus.CALIBRATING
                    finishedSide?.direction = CompassDirection.UP
                    finishedSide?.compassStatus = DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH
                    finishedSide?.progress = 100
                    accelResult?.onData(finishedSide, null)

                    val succeeded = AccelerationCalibrationEvent()
                    succeeded?.status = CalibrationStatus.SUCCEEDED
                    succeeded?.progress = 100
                    accelResult?.onData(succeeded, null)
                    accelResult = null
                    Log.e(TAG, "handleCommandLong: ACCELCAL_VEHICLE_POS_SUCCESS");
                }
            }
            // Any 42429 message counts as consumed, even when its position value matched no
            // branch.
            return true
        }
        return false
    }

    /**
     * The four handlers check distinct message ids, so at most one acts on a message; true means
     * consumed and stops the chain.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        if (handleCommandAck(mavLinkMessage)) {
            return true
        }
        if (handleMagProgress(mavLinkMessage)) {
            return true
        }
        if (handleMagReport(mavLinkMessage)) {
            return true
        }
        if (handleCommandLong(mavLinkMessage)) {
            return true
        }

        // Status text is passed on only while the accelerometer start is the current key, and
        // false is returned even then, so no status text is ever reported as consumed.
        if (mavLinkMessage.msgid == msg_statustext.MAVLINK_MSG_ID_STATUSTEXT) {
            val statusText = mavLinkMessage as msg_statustext
            when (currentKey) {
                FlightControllerKey.ACCEL_CALIBRATION_START -> {
                    calibrationAccelSide(statusText.text)
                    return false

                }
            }
        }

        return false
    }


}
