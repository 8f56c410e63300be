/*
 * Runs PX4 sensor calibrations (compass, airspeed, accelerometer, gyro, level) by sending MAVLink
 * command 241 and tracking progress from the flight controller's "[cal]" STATUSTEXT replies. Each
 * start or cancel call stores the caller's callback in baseCallback and an operation key in
 * currentKey. It then sends the command, and parse later routes each incoming text by substring
 * and by currentKey to a handler that updates the matching event object and reports it. The shared
 * state is one active operation at a time: each call replaces baseCallback and currentKey, and
 * calibrationDone, calibrationCancelOk, calibrationFail and the option timeout all reset
 * currentKey to 0 and baseCallback to null. Every scheduled Runnable is posted to a main-looper
 * Handler, so timeouts and retries run on the main thread.
 */
package com.galsatro.drone.fc.px4

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.BaseCallback
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.TimeOutRunnable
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
import com.ixbenex.common.msg_statustext

/**
 * currentKey is 0 when no operation is active; otherwise it holds a start or cancel key from
 * FlightControllerKey. The handlers cast baseCallback to the callback type that matches that key.
 */
class PX4Calibration : ICalibration {


    /**
     * Packs the message, encodes the packet to bytes, then hands the bytes to the SDK-wide
     * protocol from HEQSDKManager.
     */
    private fun sendMavlink(mavlink: MAVLinkMessage) {
        HEQSDKManager.getInstance().protocol.send(mavlink.pack().encodePacket())
    }


    /**
     * Every cancel and timeout path uses this with 241L: the retry callbacks, the cancel timeouts
     * and optionTimeOutRunnable.
     */
    private fun sendCommandLongEmpty(cmd: Long) {
        val bytes = MavlinkPacketUtils.packetCommandLongEmpty(cmd)
        HEQSDKManager.getInstance().protocol.send(bytes)
    }

    /**
     * The seven floats go into the packet in order as param1..param7. The start methods tell the
     * calibrations apart only by which param is nonzero and by its value.
     */
    private fun sendCommandLong(
        cmd: Long,
        param1: Float,
        param2: Float,
        param3: Float,
        param4: Float,
        param5: Float,
        param6: Float,
        param7: Float
    ) {
        val bytes = MavlinkPacketUtils.packetCommandLong(
            cmd,
            floatArrayOf(param1, param2, param3, param4, param5, param6, param7)
        )
        HEQSDKManager.getInstance().protocol.send(bytes)
    }


    /**
     * Used only as the log tag for accepted "[cal]" messages in parse.
     */
    private val TAG = PX4Calibration::class.simpleName
    /**
     * The main-looper handler runs both optionTimeOutRunnable and the cancel TimeOutRunnables, so
     * their callbacks reach the caller on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())//创建主线程Handler
    /**
     * Holds either a CompletionResultCallback (start operations) or a CompletionCallback (cancel
     * operations). It is replaced by each new call, so a previous caller stops receiving updates.
     */
    private var baseCallback: BaseCallback? = null
    /**
     * Compared against FlightControllerKey constants in parse, calibrationProgress,
     * calibrationStart and calibrationDone; 0 means idle and stops parse from re-arming the
     * timeout.
     */
    private var currentKey: Int = 0

    /**
     * Each event object is recreated by its start method and mutated in place before each onData
     * call, so callers receive the same instance repeatedly during one run.
     */
    private var compassCalibrationEvent: CompassCalibrationEvent? = null
    private var airSpeedCalibrationEvent: AirSpeedCalibrationEvent? = null
    private var accelerationCalibrationEvent: AccelerationCalibrationEvent? = null
    private var imuCalibrationEvent: IMUCalibrationEvent? = null
    private var levelCalibrationEvent: LevelCalibrationEvent? = null

    private val map = mutableMapOf<Int, BaseCallback>()
    /**
     * Cancel runnables keyed by the cancel key; removeAllRunnable unschedules every one of them
     * from the handler.
     */
    private val runnables = mutableMapOf<Int, TimeOutRunnable>()
    /**
     * Milliseconds; 15000 gives the 15 s window used by optionTimeOutRunnable.
     */
    private val TimeOut = 15000L

    /**
     * Unschedules the option timeout and every stored cancel runnable. The finishing paths call it
     * so no stale timeout fires onError after a result has already been delivered.
     */
    private fun removeAllRunnable() {
        handler.removeCallbacks(optionTimeOutRunnable)
        runnables.forEach {
            handler.removeCallbacks(it.value)
        }
    }

    /**
     * Fires when no accepted "[cal]" message has arrived for TimeOut ms while an operation is
     * active. It reports code -999 to whichever callback is stored, clears the active state and
     * sends the 241 command through sendCommandLongEmpty.
     */
    private val optionTimeOutRunnable = Runnable {
        //操作超时了，返回超时错误
        baseCallback?.let {
            // The when takes the first matching branch, so CompletionResultCallback is tested
            // before CompletionCallback and a callback is never notified twice.
            when (it) {
                is CompletionResultCallback<*, *> -> {
                    (it as CompletionResultCallback<*, CalibrationError>).onError(
                        CalibrationError("OptionTimeOut", code = -999)
                    )
                }

                is CompletionCallback<*> -> {
                    (it as CompletionCallback<CalibrationError>).onError(
                        CalibrationError("OptionTimeOut", code = -999)
                    )
                }
            }
        }

        // Clearing the key here stops parse from re-arming this runnable on later stray "[cal]"
        // texts.
        currentKey = 0
        baseCallback = null
        sendCommandLongEmpty(241L)

    }


    /**
     * 校准指南针
     *
     */
    override fun startCompass(result: CompletionResultCallback<CompassCalibrationEvent, CalibrationError>) {
        //发送命令，进入校准模式
        baseCallback = result
        // A fresh event per run, so progress and direction from an earlier compass run do not leak
        // into this one.
        compassCalibrationEvent = CompassCalibrationEvent()
        // Compass is the only start whose command has param2 = 1; the other six params are 0.
        sendCommandLong(
            241L,
            0f,
            1f,
            0f,
            0f,
            0f,
            0f,
            0f
        )
        // Removing before posting keeps a single pending timeout even if startCompass is called
        // twice in a row. Among the start methods, only compass arms the timer here; the others
        // wait until the first "[cal]" reply reaches parse.
        handler.removeCallbacks(optionTimeOutRunnable)
        handler.postDelayed(optionTimeOutRunnable, TimeOut)
        // Set after sending. A reply handled by parse before this line would still see the
        // previous key.
        currentKey = FlightControllerKey.COMPASS_CALIBRATION_START
        // Clears both the compass and accelerometer side flags, although only the compass flags
        // apply to this run.
        resetSideStatus()
    }

    /**
     * 取消指南针的校准
     *
     */
    override fun cancelCompass(result: CompletionCallback<CalibrationError>) {
        //发送结束校准的指令给飞控
        val key = FlightControllerKey.COMPASS_CALIBRATION_CANCEL
        // The retry callback sends the 241 command through sendCommandLongEmpty, and onTimeOut
        // reports code 999 to the stored CompletionCallback and sends the command again. The
        // operation ends when parse sees "calibration cancelled" and calls calibrationCancelOk.
        val runnable = TimeOutRunnable(
            handler = handler,
            key = key,
            onTimeOut = { canceler ->
                //操作超时了
                baseCallback?.let {
                    (it as CompletionCallback<CalibrationError>).onError(CalibrationError("timeout", code = 999))
                    //超时了，取消校准模式
                    sendCommandLongEmpty(241L)
                    sendCommandLongEmpty(241L)
                }

            },
            retry = 2,
            retry1stCallback = {
                sendCommandLongEmpty(241L)
            }
        )
        // Stops any pending start timeout or earlier cancel runnable before this one is stored, so
        // only the new cancel can time out.
        removeAllRunnable()

        // Stored under the cancel key, so removeAllRunnable can unschedule it when the cancel
        // completes.
        runnables[key] = runnable

        // From here on baseCallback is a CompletionCallback. calibrationProgress and
        // calibrationStart only match start keys, so progress texts arriving during a cancel are
        // not forwarded.
        baseCallback = result
        currentKey = key

        // Posted immediately rather than delayed, so the first step of the TimeOutRunnable starts
        // on the next main-loop pass.
        handler.post(runnable)
    }


    /**
     * 空速计
     *
     */
    override fun startAirSpeed(result: CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>) {
        //发送命令，进入校准模式
        baseCallback = result
        // Fresh event for this run; calibrationAirSpeed and calibrationProgress update it while
        // currentKey is AIRSPEED_CALIBRATION_START.
        airSpeedCalibrationEvent = AirSpeedCalibrationEvent()
        // Airspeed is selected by param6 = 2; all other params are 0.
        sendCommandLong(
            241L,
            0f,
            0f,
            0f,
            0f,
            0f,
            2f,
            0f
        )
        // No timeout is posted here; the 15 s timer is first armed when parse accepts a "[cal]"
        // reply.
        currentKey = FlightControllerKey.AIRSPEED_CALIBRATION_START
    }

    /**
     * 取消空速计的校准
     *
     */
    override fun cancelAirSpeed(result: CompletionCallback<CalibrationError>) {
        // Same cancel sequence as cancelCompass, using the airspeed cancel key.
        val key = FlightControllerKey.AIRSPEED_CALIBRATION_CANCEL
        val runnable = TimeOutRunnable(
            handler = handler,
            key = key,
            onTimeOut = { canceler ->
                //操作超时了
                baseCallback?.let {
                    (it as CompletionCallback<CalibrationError>).onError(CalibrationError("timeout", code = 999))
                    //超时了，取消校准模式
                    sendCommandLongEmpty(241L)
                    sendCommandLongEmpty(241L)
                }

            },
            retry = 2,
            retry1stCallback = {
                sendCommandLongEmpty(241L)
            }
        )
        // Unschedules all pending timeouts before the new cancel runnable is stored.
        removeAllRunnable()

        runnables[key] = runnable

        baseCallback = result
        currentKey = key
        // Starts the cancel runnable on the main looper.
        handler.post(runnable)
    }


    /**
     * 加速度校准
     *
     */
    override fun startAcceleration(result: CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>) {
        //发送命令，进入校准模式
        resetSideStatus()
        // Side flags are cleared before the new event exists, so the first autoAccelProgress call
        // in this run counts only sides reported from now on.
        accelerationCalibrationEvent = AccelerationCalibrationEvent();
        baseCallback = result
        // Accelerometer is selected by param5 = 1. startHorizontalLevel uses the same position
        // with value 2.
        sendCommandLong(
            241L,
            0f,
            0f,
            0f,
            0f,
            1f,
            0f,
            0f
        )
        // Marks the accelerometer run active, so parse routes side texts to calibrationAccelSide.
        currentKey = FlightControllerKey.ACCEL_CALIBRATION_START

    }

    /**
     * 取消加速度校准
     *
     */
    override fun cancelAcceleration(result: CompletionCallback<CalibrationError>) {
        // The cancel is stored and tracked in runnables and currentKey under this key.
        val key = FlightControllerKey.ACCEL_CALIBRATION_CANCEL
        val runnable = TimeOutRunnable(
            handler = handler,
            key = FlightControllerKey.AIRSPEED_CALIBRATION_CANCEL,
            onTimeOut = { canceler ->
                //操作超时了
                baseCallback?.let {
                    (it as CompletionCallback<CalibrationError>).onError(CalibrationError("timeout", code = 999))
                    //超时了，取消校准模式
                    sendCommandLongEmpty(241L)
                    sendCommandLongEmpty(241L)
                }

            },
            retry = 2,
            retry1stCallback = {
                sendCommandLongEmpty(241L)
            }
        )
        // Unschedules pending timeouts, as in the other cancel methods.
        removeAllRunnable()

        runnables[key] = runnable

        baseCallback = result
        currentKey = key
        // Starts the cancel runnable on the main looper.
        handler.post(runnable)
    }


    /**
     * 陀螺仪校准
     *
     */
    override fun startGyro(result: CompletionResultCallback<IMUCalibrationEvent, CalibrationError>) {
        //发送命令，进入校准模式
        baseCallback = result
        // Fresh event; gyro runs receive only start, progress and done updates, because parse has
        // no side branch for this key.
        imuCalibrationEvent = IMUCalibrationEvent()
        // Gyro is selected by param1 = 1; all other params are 0.
        sendCommandLong(
            241L,
            1f,
            0f,
            0f,
            0f,
            0f,
            0f,
            0f
        )
        // No timeout is armed until the first accepted "[cal]" reply.
        currentKey = FlightControllerKey.GYRO_CALIBRATION_START
    }

    /**
     * 取消陀螺仪的校准
     *
     */
    override fun cancelGyro(result: CompletionCallback<CalibrationError>) {
        // Same cancel sequence as cancelCompass, using the gyro cancel key.
        val key = FlightControllerKey.GYRO_CALIBRATION_CANCEL
        val runnable = TimeOutRunnable(
            handler = handler,
            key = key,
            onTimeOut = { canceler ->
                //操作超时了
                baseCallback?.let {
                    (it as CompletionCallback<CalibrationError>).onError(CalibrationError("timeout", code = 999))
                    //超时了，取消校准模式
                    sendCommandLongEmpty(241L)
                    sendCommandLongEmpty(241L)
                }

            },
            retry = 2,
            retry1stCallback = {
                sendCommandLongEmpty(241L)
            }
        )
        // Unschedules pending timeouts before the new cancel is stored.
        removeAllRunnable()

        runnables[key] = runnable

        baseCallback = result
        currentKey = key
        // Starts the cancel runnable on the main looper.
        handler.post(runnable)
    }


    /**
     * 水平校准
     *
     */
    override fun startHorizontalLevel(result: CompletionResultCallback<LevelCalibrationEvent, CalibrationError>) {
        //发送命令，进入校准模式
        baseCallback = result
        // Fresh event; like gyro, level receives only start, progress and done updates.
        levelCalibrationEvent = LevelCalibrationEvent()
        // Level is selected by param5 = 2, which separates it from the accelerometer's param5 = 1.
        sendCommandLong(
            241L,
            0f,
            0f,
            0f,
            0f,
            2f,
            0f,
            0f
        )
        // No timeout is armed until the first accepted "[cal]" reply.
        currentKey = FlightControllerKey.LEVEL_CALIBRATION_START
    }

    /**
     * 取消水平校准
     *
     */
    override fun cancelHorizontalLevel(result: CompletionCallback<CalibrationError>) {
        // Same cancel sequence as cancelCompass, using the level cancel key.
        val key = FlightControllerKey.LEVEL_CALIBRATION_CANCEL
        val runnable = TimeOutRunnable(
            handler = handler,
            key = key,
            onTimeOut = { canceler ->
                //操作超时了
                baseCallback?.let {
                    (it as CompletionCallback<CalibrationError>).onError(CalibrationError("timeout", code = 999))
                    //超时了，取消校准模式
                    sendCommandLongEmpty(241L)
                    sendCommandLongEmpty(241L)
                }

            },
            retry = 2,
            retry1stCallback = {
                sendCommandLongEmpty(241L)
            }
        )
        // Unschedules pending timeouts before the new cancel is stored.
        removeAllRunnable()

        runnables[key] = runnable

        baseCallback = result
        currentKey = key
        // Starts the cancel runnable on the main looper.
        handler.post(runnable)
    }

    /**
     * Returns true only for STATUSTEXT messages beginning with "[cal]", so other message types and
     * texts stay available to other handlers.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        if (parse(mavLinkMessage)) {
            return true
        }
        return false
    }


    /**
     * Classifies one status text and dispatches it to a handler. The if-chain order matters: done
     * is tested before cancelled, failed and started, and the generic progress test comes last
     * before the side parsers. A "[cal] progress <100>" text therefore finishes the run without
     * going through calibrationProgress.
     */
    fun parse(mavLinkMessage: MAVLinkMessage): Boolean {
        // Anything other than STATUSTEXT is rejected before the cast below, so the cast cannot
        // fail.
        if (mavLinkMessage.msgid != msg_statustext.MAVLINK_MSG_ID_STATUSTEXT) {
            return false
        }
        val statusText = mavLinkMessage as msg_statustext
        val message = statusText.text
        //不满足标准的信息直接丢弃
        if (!message.startsWith("[cal]")) {
            // Texts without the "[cal]" prefix return false and leave the timeout untouched.
            return false
        }
        // Logged at error level for every accepted calibration text.
        Log.e(TAG, "parse: $message")

        // Example: "[cal] calibration done: mag" matches here and calls calibrationDone, which
        // reports SUCCEEDED with progress 100 and then resets the active state.
        if (message.contains("calibration done") || message.contains("[cal] progress <100>")) {
            //校准完成
            calibrationDone()
        } else if (message.contains("calibration cancelled")) {
            //校准取消了
            calibrationCancelOk()
        } else if (message.contains("calibration failed")) {
            //校准失败了
            calibrationFail()
        } else if (message.contains("calibration started:")) {
            //校准开始了
            calibrationStart()
        } else if (message.contains("[cal]") && message.contains("progress")) {
            //有进度信息
            calibrationProgress(message)
        } else {
            //各种其他信息自动区分判定
            when (currentKey) {
                // Only compass, airspeed and accelerometer have per-text handlers. Under any other
                // key, including the cancel keys, unmatched "[cal]" texts are dropped, but they
                // still reset the timer below.
                FlightControllerKey.COMPASS_CALIBRATION_START -> {
                    calibrationCompassSide(message)
                }

                FlightControllerKey.AIRSPEED_CALIBRATION_START -> {
                    calibrationAirSpeed(message)
                }

                FlightControllerKey.ACCEL_CALIBRATION_START -> {
                    calibrationAccelSide(message)
                }
            }
        }
        // Every accepted "[cal]" message restarts the 15 s timer while an operation is active, so
        // the timeout measures silence from the flight controller, not the total length of a
        // calibration.
        handler.removeCallbacks(optionTimeOutRunnable)
        // After a handler has finished the run, currentKey is 0 and the timer stays off.
        if (currentKey != 0) {
            handler.postDelayed(optionTimeOutRunnable, TimeOut)
        }
        return true
    }

    /**
     * Shared by every compass side text. It sets status to CALIBRATING and attaches the side and
     * its state, so a DIRECTION_READY or SINGLE_DIRECTION_FINISH update also moves the status away
     * from START.
     */
    private fun compassSideEventUpdate(
        compassStatus: DirectionCalibrationStatus,
        direction: CompassDirection
    ) {
        // Does nothing if no operation is active, because baseCallback is null.
        baseCallback?.let {
            val callback = it as CompletionResultCallback<CompassCalibrationEvent, CalibrationError>
            compassCalibrationEvent?.status = CalibrationStatus.CALIBRATING
            compassCalibrationEvent?.compassStatus = compassStatus
            compassCalibrationEvent?.direction = direction
            compassCalibrationEvent?.let { event ->
                callback.onData(event, null)
            }
        }
    }

    /**
     * Handles only the down, front and left sides. Texts for other sides fall through with no
     * callback. The "detected"/"calibration: progress" texts mark a side as in progress (flag
     * false, DIRECTION_READY), and the "done" texts mark it finished (flag true,
     * SINGLE_DIRECTION_FINISH).
     */
    private fun calibrationCompassSide(data: String) {
        if (data.contains("[cal] down orientation detected") ||
            data.contains("down side calibration: progress")
        ) {
            // A side being worked on again is marked not done until its "done" text arrives.
            compassDownReady = false
            compassSideEventUpdate(DirectionCalibrationStatus.DIRECTION_READY, CompassDirection.DOWN)
        } else if (data.contains("[cal] front orientation detected") ||
            data.contains("front side calibration: progress")
        ) {
            compassFrontReady = false
            compassSideEventUpdate(
                DirectionCalibrationStatus.DIRECTION_READY,
                CompassDirection.FRONT
            )

        } else if (data.contains("[cal] left orientation detected") ||
            data.contains("left side calibration: progress")
        ) {
            compassLeftReady = false
            compassSideEventUpdate(DirectionCalibrationStatus.DIRECTION_READY, CompassDirection.LEFT)

        } else if (data.contains("down side done, rotate to a different side")
        ) {
            // Set true only by the matching "side done" text; resetSideStatus is the only place
            // that clears it outside this method.
            compassDownReady = true
            compassSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.DOWN
            )

        } else if (data.contains("front side done, rotate to a different side")
        ) {
            compassFrontReady = true
            compassSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.FRONT
            )

        } else if (data.contains("left side done, rotate to a different side")
        ) {
            compassLeftReady = true
            compassSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.LEFT
            )

        }


    }

    //===============================================空速校准相关==========================================
    private fun calibrationAirSpeed(data: String) {
        // Reports code -2 on the start callback but does not reset currentKey or baseCallback, so
        // later "[cal]" texts are still routed to this airspeed run.
        if (data.contains("[cal] No airspeed sensor found")) {
            //最终结果
            baseCallback?.let {
                (it as CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>).onError(
                    CalibrationError(
                        "calibrationFail",
                        code = -2
                    )
                )
            }
        } else if (data.contains("Create air pressure!")) {
            //开始校准
            baseCallback?.let {
                // "Create air pressure!" moves the event to CALIBRATING with READY_PUFF and
                // reports it.
                val callback = it as CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>
                airSpeedCalibrationEvent?.status = CalibrationStatus.CALIBRATING
                airSpeedCalibrationEvent?.airSpeedCalibrationStatus =
                    AirSpeedCalibrationEvent.AirSpeedCalibrationStatus.READY_PUFF
                airSpeedCalibrationEvent?.let { event ->
                    callback.onData(event, null)
                }
            }
        }
    }


    //===============================================加速度校准相关==========================================
    private var accelerationLeftReady = false
    private var accelerationRightReady = false
    private var accelerationDownReady = false
    private var accelerationUpReady = false
    private var accelerationFrontReady = false
    private var accelerationBackReady = false

    /**
     * The six acceleration flags above are counted by autoAccelProgress, which adds 17 for each
     * true flag. This helper sets CALIBRATING and attaches the side, but it leaves progress
     * unchanged.
     */
    private fun accelSideEventUpdate(
        compassStatus: DirectionCalibrationStatus,
        direction: CompassDirection
    ) {
        baseCallback?.let {
            val callback = it as CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>
            accelerationCalibrationEvent?.status = CalibrationStatus.CALIBRATING
            accelerationCalibrationEvent?.compassStatus = compassStatus
            accelerationCalibrationEvent?.direction = direction
            accelerationCalibrationEvent?.let { event ->
                callback.onData(event, null)
            }
        }
    }

    /**
     * Handles all six sides. Besides the "done" texts, "already completed" also counts a side as
     * finished, so a side the flight controller skips still adds to the computed progress.
     */
    private fun calibrationAccelSide(data: String) {
        if (data.contains("[cal] down orientation detected") ||
            data.contains("down side calibration: progress")
        ) {
            // The detected/in-progress side is counted as not done, so its 17 points drop out
            // until its done text arrives.
            accelerationDownReady = false
            accelSideEventUpdate(DirectionCalibrationStatus.DIRECTION_READY, CompassDirection.DOWN)
        } else if (data.contains("[cal] front orientation detected") ||
            data.contains("front side calibration: progress")
        ) {
            accelerationFrontReady = false
            accelSideEventUpdate(
                DirectionCalibrationStatus.DIRECTION_READY,
                CompassDirection.FRONT
            )

        } else if (data.contains("[cal] left orientation detected") ||
            data.contains("left side calibration: progress")
        ) {
            accelerationLeftReady = false
            accelSideEventUpdate(DirectionCalibrationStatus.DIRECTION_READY, CompassDirection.LEFT)

        } else if (data.contains("[cal] up orientation detected") ||
            data.contains("up side calibration: progress")
        ) {
            accelerationUpReady = false
            accelSideEventUpdate(DirectionCalibrationStatus.DIRECTION_READY, CompassDirection.UP)
        } else if (data.contains("[cal] back orientation detected") ||
            data.contains("back side calibration: progress")
        ) {
            accelerationBackReady = false
            accelSideEventUpdate(DirectionCalibrationStatus.DIRECTION_READY, CompassDirection.BACK)
        } else if (data.contains("[cal] right orientation detected") ||
            data.contains("right side calibration: progress")
        ) {
            accelerationRightReady = false
            accelSideEventUpdate(DirectionCalibrationStatus.DIRECTION_READY, CompassDirection.RIGHT)
        } else if (data.contains("down side done, rotate to a different side") ||
            data.contains("down side already completed")
        ) {
            // Marks down finished; autoAccelProgress at the end of this method adds its 17 points.
            accelerationDownReady = true
            accelSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.DOWN
            )

        } else if (data.contains("front side done, rotate to a different side") ||
            data.contains("front side already completed")
        ) {
            accelerationFrontReady = true
            accelSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.FRONT
            )

        } else if (data.contains("left side done, rotate to a different side") ||
            data.contains("left side already completed")
        ) {
            accelerationLeftReady = true
            accelSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.LEFT
            )

        } else if (data.contains("up side done, rotate to a different side") ||
            data.contains("up side already completed")
        ) {
            accelerationUpReady = true
            accelSideEventUpdate(DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH, CompassDirection.UP)
        } else if (data.contains("back side done, rotate to a different side") ||
            data.contains("back side already completed")
        ) {
            accelerationBackReady = true
            accelSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.BACK
            )

        } else if (data.contains("right side done, rotate to a different side") ||
            data.contains("right side already completed")
        ) {
            accelerationRightReady = true
            accelSideEventUpdate(
                DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH,
                CompassDirection.RIGHT
            )
        }

        // Runs after every accelerometer side text, even one matching no branch, so the caller
        // gets an update each time with progress rebuilt from the flags.
        autoAccelProgress()
    }

    /**
     * Reports a numeric progress value for the active start key and finishes the run once it
     * reaches 100. Example: "[cal] progress <42>" gives substring "42", so 42 is reported as
     * CALIBRATING.
     */
    private fun calibrationProgress(data: String) {
        //提取<>中间的数字
        if (data.contains("<") && data.contains(">")) {
            // Uses the first '<' and the first '>'. If '>' comes first, substring throws; that
            // exception and a non-numeric value are both swallowed by the catch below, so the
            // message produces no update.
            var progress = data.substring(data.indexOf("<") + 1, data.indexOf(">"))
            try {
                val progressInt = progress.toInt()
                // Under a cancel key no branch matches, but the value can still reach the check at
                // the bottom.
                when (currentKey) {
                    FlightControllerKey.COMPASS_CALIBRATION_START -> {

                        //正在校准指南针
                        baseCallback?.let {
                            val callback = it as CompletionResultCallback<CompassCalibrationEvent, CalibrationError>
                            compassCalibrationEvent?.status = CalibrationStatus.CALIBRATING;
                            compassCalibrationEvent?.progress = progressInt
                            compassCalibrationEvent?.let { event ->
                                callback.onData(event, null)
                            }
                        }
                    }

                    FlightControllerKey.AIRSPEED_CALIBRATION_START -> {

                        //正在校准空速计
                        baseCallback?.let {
                            val callback = it as CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>
                            airSpeedCalibrationEvent?.status = CalibrationStatus.CALIBRATING
                            airSpeedCalibrationEvent?.progress = progressInt
                            airSpeedCalibrationEvent?.let { event ->
                                callback.onData(event, null)
                            }
                        }
                    }

                    FlightControllerKey.ACCEL_CALIBRATION_START -> {


                        //正在校准加速度
                        baseCallback?.let {
                            val callback =
                                it as CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>
                            accelerationCalibrationEvent?.status = CalibrationStatus.CALIBRATING
                            accelerationCalibrationEvent?.progress = progressInt
                            accelerationCalibrationEvent?.let { event ->
                                callback.onData(event, null)
                            }
                        }
                    }

                    FlightControllerKey.GYRO_CALIBRATION_START -> {


                        //正在校准陀螺仪
                        baseCallback?.let {
                            val callback = it as CompletionResultCallback<IMUCalibrationEvent, CalibrationError>
                            imuCalibrationEvent?.status = CalibrationStatus.CALIBRATING
                            imuCalibrationEvent?.progress = progressInt
                            imuCalibrationEvent?.let { event ->
                                callback.onData(event, null)
                            }
                        }
                    }

                    FlightControllerKey.LEVEL_CALIBRATION_START -> {

                        //正在校准水平
                        baseCallback?.let {
                            val callback = it as CompletionResultCallback<LevelCalibrationEvent, CalibrationError>
                            levelCalibrationEvent?.status = CalibrationStatus.CALIBRATING
                            levelCalibrationEvent?.progress = progressInt
                            levelCalibrationEvent?.let { event ->
                                callback.onData(event, null)
                            }
                        }
                    }
                }

                // Catches texts such as "[cal] down side calibration: progress <100>", which do
                // not contain the exact "[cal] progress <100>" that parse sends straight to
                // calibrationDone.
                if (progress.toInt() >= 100) {
                    calibrationDone()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Reports START on the event of the active start key. Progress and side data stay as they are;
     * under a cancel key or when idle nothing is sent.
     */
    private fun calibrationStart() {
        when (currentKey) {
            FlightControllerKey.COMPASS_CALIBRATION_START -> {
                //正在校准指南针
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<CompassCalibrationEvent, CalibrationError>
                    compassCalibrationEvent?.status = CalibrationStatus.START
                    compassCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }

            }

            FlightControllerKey.AIRSPEED_CALIBRATION_START -> {

                //正在校准空速计
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>
                    airSpeedCalibrationEvent?.status = CalibrationStatus.START
                    airSpeedCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }

            FlightControllerKey.ACCEL_CALIBRATION_START -> {


                //正在校准加速度
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>
                    accelerationCalibrationEvent?.status = CalibrationStatus.START
                    accelerationCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }

            FlightControllerKey.GYRO_CALIBRATION_START -> {


                //正在校准陀螺仪
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<IMUCalibrationEvent, CalibrationError>
                    imuCalibrationEvent?.status = CalibrationStatus.START
                    imuCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }

            FlightControllerKey.LEVEL_CALIBRATION_START -> {

                //正在校准水平
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<LevelCalibrationEvent, CalibrationError>
                    levelCalibrationEvent?.status = CalibrationStatus.START
                    levelCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }
        }
    }

    /**
     * Reports SUCCEEDED with progress forced to 100 on the active start event, then ends the
     * operation. Under a cancel key no event is sent, but the state is still reset.
     */
    private fun calibrationDone() {
        when (currentKey) {
            FlightControllerKey.COMPASS_CALIBRATION_START -> {       //校准指南针
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<CompassCalibrationEvent, CalibrationError>
                    compassCalibrationEvent?.status = CalibrationStatus.SUCCEEDED
                    compassCalibrationEvent?.progress = 100
                    compassCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }

            FlightControllerKey.AIRSPEED_CALIBRATION_START -> {
                //空速校准
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>
                    airSpeedCalibrationEvent?.status = CalibrationStatus.SUCCEEDED
                    airSpeedCalibrationEvent?.progress = 100
                    airSpeedCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }

            FlightControllerKey.ACCEL_CALIBRATION_START -> {
                //加速度校准
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>
                    accelerationCalibrationEvent?.status = CalibrationStatus.SUCCEEDED
                    accelerationCalibrationEvent?.progress = 100
                    accelerationCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }

            FlightControllerKey.GYRO_CALIBRATION_START -> {
                //校准陀螺仪
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<IMUCalibrationEvent, CalibrationError>
                    imuCalibrationEvent?.status = CalibrationStatus.SUCCEEDED
                    imuCalibrationEvent?.progress = 100
                    imuCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }

            FlightControllerKey.LEVEL_CALIBRATION_START -> {
                //校准水平
                baseCallback?.let {
                    val callback = it as CompletionResultCallback<LevelCalibrationEvent, CalibrationError>
                    levelCalibrationEvent?.status = CalibrationStatus.SUCCEEDED
                    levelCalibrationEvent?.progress = 100
                    levelCalibrationEvent?.let { event ->
                        callback.onData(event, null)
                    }
                }
            }
        }
        // Reset after the callback returns, so a start called from inside onData is overwritten
        // here.
        currentKey = 0
        baseCallback = null
        removeAllRunnable()
    }

    /**
     * A successful cancel is signalled by onError(null): the null error means no failure. The
     * stored callback is cast as a CompletionCallback.
     */
    private fun calibrationCancelOk() {
        baseCallback?.let {
            (it as CompletionCallback<CalibrationError>).onError(null)
        }
        // Clears state the same way calibrationDone does, which also unschedules the pending
        // cancel runnable so its timeout cannot report 999 later.
        currentKey = 0
        baseCallback = null
        removeAllRunnable()

    }

    /**
     * Any "calibration failed" text ends the active operation with code -1, whether it is a start
     * or a cancel.
     */
    private fun calibrationFail() {
        val calibrationError = CalibrationError("calibrationFail", code = -1)
        baseCallback?.let {
            (it as CompletionCallback<CalibrationError>).onError(calibrationError)
        }
        currentKey = 0
        baseCallback = null
        removeAllRunnable()
    }


    /**
     * Sets all side flags to false, so the accelerometer's computed progress starts again from 0
     * and compass side tracking is cleared.
     */
    private fun resetSideStatus() {
        compassLeftReady = false
        compassDownReady = false
        compassFrontReady = false

        accelerationLeftReady = false
        accelerationRightReady = false
        accelerationDownReady = false
        accelerationUpReady = false
        accelerationFrontReady = false
        accelerationBackReady = false
    }

    /**
     * Compass counterparts of the acceleration flags, set by calibrationCompassSide and cleared by
     * resetSideStatus.
     */
    private var compassLeftReady = false
    private var compassDownReady = false
    private var compassFrontReady = false


    /**
     * Derives accelerometer progress from completed sides instead of the flight controller's
     * number. Example: down, front and left done gives 3 × 17 = 51, which overwrites any value set
     * earlier by calibrationProgress.
     */
    private fun autoAccelProgress() {
        var progress = 0f
        if (accelerationLeftReady) {
            progress += 17f
        }
        if (accelerationRightReady) {
            progress += 17f

        }
        if (accelerationDownReady) {
            progress += 17f

        }
        if (accelerationUpReady) {
            progress += 17f
        }
        if (accelerationFrontReady) {
            progress += 17f
        }
        if (accelerationBackReady) {
            progress += 17f
        }
        // Casts to the accelerometer callback without checking currentKey; it is only reached from
        // calibrationAccelSide, which parse calls only under ACCEL_CALIBRATION_START.
        baseCallback?.let {
            val callback = it as CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>
            accelerationCalibrationEvent?.status = CalibrationStatus.CALIBRATING
            // The float sum is truncated to Int, but every term is a whole 17, so nothing is lost.
            accelerationCalibrationEvent?.progress = progress.toInt()
            accelerationCalibrationEvent?.let { event ->
                callback.onData(event, null)
            }
        }
    }


}
