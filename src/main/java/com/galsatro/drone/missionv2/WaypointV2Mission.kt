/*
 * Drives a waypoint mission on a flight controller over MAVLink by sending command and
 * mission-clear packets, then waiting for the acknowledgements that come back through parse. It
 * also turns flight-mode changes into mission state changes and listener callbacks. Each command
 * method wraps its send in an RxJava Observable and stores that Observable's emitter in
 * commandEmitter or clearMissionEmitter, and parse completes or fails that emitter when the
 * matching ack arrives. init must run first, because listeners and the flight-mode subscription
 * are wired only once the controller connects. Upload and download go through MissionUploader and
 * MissionDownloader, which also see every incoming message in parse before this class does, while
 * stateManager holds the mission state.
 */
package com.galsatro.drone.missionv2

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.mission.MissionError
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.error.HEQWaypointError
import com.galsatro.drone.mission.error.MissionErrorCode
import com.galsatro.drone.mission.event.WaypointMissionDownloadEvent
import com.galsatro.drone.mission.event.WaypointMissionUploadEvent
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_command_ack
import com.ixbenex.common.msg_mission_ack
import com.ixbenex.common.msg_mission_clear_all
import com.ixbenex.common.msg_mission_item_reached
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class WaypointV2Mission : IWaypointV2Mission {
    private val TAG = WaypointV2Mission::class.simpleName
    /**
     * Receives raw flight-mode values from the controller callback. distinctUntilChanged drops
     * repeated reports, so the same mode arriving twice in a row does not fire the mode handling
     * twice, and handlers run on the Android main thread.
     */
    private val flightModeProcessor: PublishProcessor<FlightMode> =
        PublishProcessor.create<FlightMode>()
    private val flightModeFlowable: Flowable<FlightMode> = flightModeProcessor
        .distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    /**
     * Besides holding the subscription, a null value here is the guard init uses to wire listeners
     * only on the first connect.
     */
    private var flightModeDispose: Disposable? = null
    private var waypointMission: WaypointMission = WaypointMission.Builder().build()
    /**
     * Fed by the flight-status callback in registerListener, with consecutive duplicates filtered
     * the same way as flight modes.
     */
    private val flightStatusProcessor: PublishProcessor<FlightStatus> =
        PublishProcessor.create<FlightStatus>()
    private val flightStatusFlowable: Flowable<FlightStatus> = flightStatusProcessor
        .distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    private var flightStatusDispose: Disposable? = null
    private val downloader = MissionDownloader()
    private val uploader = MissionUploader()
    private val missionChecker = MissionChecker()
    internal val stateManager = MissionStatusManager()
    /**
     * Listeners are added without duplicates by addWaypointEventListener, and the flight-mode
     * handler walks this list on the main thread.
     */
    private val waypointMissionOperatorListenerList: MutableList<WaypointMissionOperatorListener> =
        ArrayList<WaypointMissionOperatorListener>()
    /**
     * Holds the sequence number of the last reached item while executing, and is reset to -1 by a
     * successful startMission. On return home it is compared with mavlinkItemCount to tell an
     * interruption from a finished mission.
     */
    private val currentWaypointIndex = AtomicInteger(0)
    /**
     * Read only by the return-home check in subscribe.
     */
    private var mavlinkItemCount = 0

    /**
     * Registers a connect callback on the flight controller. Because subscribe assigns
     * flightModeDispose, later connects find it non-null and skip wiring, so the mode and status
     * listeners are not added a second time.
     */
    fun init() {
        HEQSDKManager.getInstance().getFlightController()
            .addConnectCall(object : ConnectListener {
                override fun onConnect(componentId: Int) {
                    if (flightModeDispose == null) {
                        registerListener()
                        subscribe()
                    }
                }

                override fun onDisconnect() {
                }
            })

    }

    /**
     * Emitter of whichever command Observable is currently waiting for a COMMAND_ACK. Each command
     * overwrites it, so parse delivers an ack to the most recently sent command.
     */
    internal var commandEmitter: ObservableEmitter<Boolean>? = null

    private fun sendMavlink(mavlink: MAVLinkMessage) {
        val bytes: ByteArray = MavlinkPacketUtils.packet(mavlink)
        HEQSDKManager.getInstance().getProtocol().send(bytes)
    }

    /**
     * Unused params default to 0, so callers pass only the leading ones. For example,
     * sendCommandLong(300) sends command 300 with all seven params zero.
     */
    private fun sendCommandLong(
        commandId: Long,
        params1: Float = 0f,
        params2: Float = 0f,
        params3: Float = 0f,
        params4: Float = 0f,
        params5: Float = 0f,
        params6: Float = 0f,
        params7: Float = 0f
    ) {
        val bytes: ByteArray = MavlinkPacketUtils.packetCommandLong(
            commandId, floatArrayOf(
                params1, params2, params3, params4, params5, params6, params7
            )
        )
        HEQSDKManager.getInstance().getProtocol().send(bytes)
    }

    /**
     * Only forwards controller callbacks into the processors; all handling happens in the
     * subscription made by subscribe.
     */
    private fun registerListener() {
        HEQSDKManager.getInstance().getFlightController()
            .addFlightModeCall(object : ValueChangeListener<FlightMode> {
                override fun onChange(value: FlightMode) {
                    flightModeProcessor.onNext(value)
                }
            })

        HEQSDKManager.getInstance().getFlightController()
            .addFlightStatusCall(object : ValueChangeListener<FlightStatus> {
                override fun onChange(value: FlightStatus) {
                    flightStatusProcessor.onNext(value)
                }

            })

    }

    /**
     * Maps each distinct flight mode to a mission state. MISSION_MODE means executing, HOLD means
     * paused, and POSITION_MODE or ALT_MODE means interrupted, which reports finish with error
     * code 1. Other modes are ignored.
     */
    private fun subscribe() {
        flightModeDispose = flightModeFlowable
            .doOnError { }
            .subscribe { flightMode ->
                when (flightMode) {
                    FlightMode.MISSION_MODE -> {
                        stateManager.setExecuting()
                        for (listener in waypointMissionOperatorListenerList) {
                            listener.onExecutionStart()
                        }
                    }

                    FlightMode.HOLD -> {
                        stateManager.setExecutePause()
                    }

                    FlightMode.POSITION_MODE,
                    FlightMode.ALT_MODE -> {
                        stateManager.setInterrupted()
                        for (listener in waypointMissionOperatorListenerList) {
                            listener.onExecutionFinish(
                                HEQWaypointError("", 1)
                            )
                        }
                    }

                    FlightMode.RETURN_HOME_MODE -> {
                        // For example, with mavlinkItemCount 5 and last reached seq 3, 3 < 5, so
                        // return home counts as an interruption. With seq 5 or higher it is
                        // treated as completion.
                        if (currentWaypointIndex.get() < mavlinkItemCount) {
                            stateManager.setInterrupted()
                            for (listener in waypointMissionOperatorListenerList) {
                                listener.onExecutionFinish(
                                    HEQWaypointError("", 1)
                                )
                            }

                        } else {
                            //rth >= mission count means mission finish
                            if (stateManager.currentState == WaypointMissionState.EXECUTING) {
                                stateManager.setReadyToExecute()
                            }
                        }
                    }

                    else -> {}
                }
            }
    }

    override fun startMission(result: CompletionCallback<HEQError?>) {
        startMission(0, result)
    }

    /**
     * Runs two steps in sequence. First it sends command 176 with params 1, 4, 4 and waits for its
     * ack. Then concatMap sends command 300 with the start index and waits for a second ack.
     * commandEmitter is reassigned at each step, so parse routes each COMMAND_ACK to the step
     * currently waiting.
     */
    override fun startMission(startIndex: Int, result: CompletionCallback<HEQError?>) {
        Observable.create<Boolean> { action ->
            sendCommandLong(176, 1f, 4f, 4f, 0f, 0f, 0f, 0f)
            commandEmitter = null
            commandEmitter = action
        }
            .concatMap { t ->
                Observable.create<Boolean> { action ->

                    if (HEQSDKManager.getInstance().getFlightController()
                            .flightData.flightMode == FlightMode.MISSION_MODE
                    ) {
                        // With startIndex -1, the first param is -1 if the controller already
                        // reports MISSION_MODE and 0 otherwise. Any other index is sent as its
                        // float value, so startIndex 2 sends 2.0 in both branches.
                        if (startIndex == -1) {
                            sendCommandLong(300, -1f)
                        } else {
                            sendCommandLong(300, startIndex.toFloat())
                        }

                    } else {
                        if (startIndex == -1) {
                            sendCommandLong(300)
                        } else {
                            sendCommandLong(300, startIndex.toFloat())
                        }
                    }

                    commandEmitter = null
                    commandEmitter = action
                }
            }
            .observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable ->
                commandEmitter = null
                result.onError(
                    MissionError(
                        throwable.message ?: "",
                        MissionErrorCode.MissionStartDenied
                    )
                )
            }
            .subscribe({
                commandEmitter = null
                // Setting -1 means a return home before any item is reached is below any
                // non-negative item count, so it counts as interrupted.
                currentWaypointIndex.set(-1)
                // A null error is the success signal used by every command method in this class.
                result.onError(null)
            }, { })
    }

    /**
     * Sends command 2003 with params 0, -1, -1. On success it notifies listeners with
     * onExecutionStopped but leaves the mission state unchanged.
     */
    override fun stopMission(result: CompletionCallback<HEQError?>) {
        Observable.create<Boolean> {
            sendCommandLong(
                2003,
                0f,
                -1f,
                -1f
            )
            commandEmitter = null
            commandEmitter = it
        }
            .observeOn(Schedulers.io())
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(2)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnError {
                commandEmitter = null
                result.onError(
                    MissionError(
                        it.message ?: "",
                        MissionErrorCode.MissionCMDExecuteFailed
                    )
                )
            }
            .subscribe({
                commandEmitter = null
                result.onError(null)
                for (listener in waypointMissionOperatorListenerList) {
                    listener.onExecutionStopped()
                }
            }, { })
    }

    /**
     * Sends the same command as the first step of startMission, but with 3 instead of 4 as the
     * third param. The state becomes paused only when the flight-mode stream later reports HOLD.
     */
    override fun pauseMission(result: CompletionCallback<HEQError?>) {
        Observable.create<Boolean> {
            sendCommandLong(
                176,
                1f,
                4f,
                3f
            )
            commandEmitter = null
            commandEmitter = it
        }
            .observeOn(Schedulers.io())
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(2)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnError {
                commandEmitter = null
                result.onError(
                    MissionError(
                        it.message ?: "",
                        MissionErrorCode.MissionCMDExecuteFailed
                    )
                )
            }
            .subscribe(object : Consumer<Boolean> {
                override fun accept(t: Boolean) {
                    commandEmitter = null
                    result.onError(null)
                }

            }, { })
    }

    /**
     * Sends command 300 with -1, like the second step of startMission when already in mission
     * mode, but without the mode command before it.
     */
    override fun resumeMission(result: CompletionCallback<HEQError?>) {
        Observable.create<Boolean> {
            sendCommandLong(300, -1f)
            commandEmitter = it
        }
            .observeOn(Schedulers.io())
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(2)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnError {
                commandEmitter = null

                result.onError(
                    MissionError(
                        it.message ?: "",
                        MissionErrorCode.MissionCMDExecuteFailed
                    )
                )
            }
            .subscribe({
                commandEmitter = null
                result.onError(null)
            }, { })
    }

    /**
     * Refused while executing. Otherwise it sends a clear-all and waits on clearMissionEmitter for
     * a MISSION_ACK, with the same timeout and retry pattern as the other commands, and moves to
     * ready-to-upload on success.
     */
    override fun clearMission(result: CompletionCallback<HEQError?>) {
        if (stateManager.currentState === WaypointMissionState.EXECUTING) {
            result.onError(
                MissionError(
                    "MissionIsRunning",
                    MissionErrorCode.MissionIsRunning
                )
            )
            return
        }
        Observable.create<Boolean> { action ->
            sendMavlink(msg_mission_clear_all())
            clearMissionEmitter = action
        }
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(2)
            .observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable ->
                result.onError(
                    MissionError(
                        throwable.message ?: "",
                        MissionErrorCode.MissionCMDExecuteFailed
                    )
                )
            }
            .subscribe({
                if (it) {
                    result.onError(null)
                    stateManager.setReadyToUpload()
                }
            }, { })
    }

    /**
     * Fills the shared MissionModel instance. Progress is an integer percentage, so index 3 of 8
     * gives 37. A totalSize of 0 reports 100 without dividing.
     */
    override fun downloadMission(result: CompletionCallback<HEQError?>) {
        downloader.download(
            MissionModel.getInstance(),
            object : MissionDownloader.MissionDownloadListener {
                override fun onProgress(index: Int, totalSize: Int) {
                    if (totalSize == 0) {
                        for (listener in waypointMissionOperatorListenerList) {
                            listener.onDownloadUpdate(
                                WaypointMissionDownloadEvent(
                                    100,
                                    null
                                )
                            )
                        }
                        return
                    }
                    for (listener in waypointMissionOperatorListenerList) {
                        listener.onDownloadUpdate(
                            WaypointMissionDownloadEvent(
                                index * 100 / totalSize,
                                null
                            )
                        )
                    }
                }

                override fun onStatusChange(status: Int) {
                    when (status) {
                        0 -> {
                            // Status 0 reports success either way, but the state moves to
                            // ready-to-execute only if waypoints were actually downloaded.
                            if (MissionModel.getInstance().waypointList.isNotEmpty()) {
                                stateManager.setReadyToExecute()
                            }
                            result.onError(null)
                        }

                        else -> {}
                    }
                }

                override fun onError(error: String?) {
                    result.onError(HEQWaypointError(error ?: "", MissionErrorCode.MissionDownloadFailed))
                }
            })
    }

    /**
     * The state is set to uploading before the upload starts, so the progress events carry
     * uploading as the current state. For example, index 2 of 4 reports 50.
     */
    override fun uploadMission(result: CompletionCallback<HEQError?>) {
        stateManager.setUploading()

        uploader.upload(
            MissionModel.getInstance(),
            object : MissionUploader.MissionUploadListener {
                override fun onProgress(index: Int, totalSize: Int) {
                    for (listener in waypointMissionOperatorListenerList) {
                        listener.onUploadUpdate(
                            WaypointMissionUploadEvent(
                                stateManager.previousState,
                                stateManager.currentState,
                                index * 100 / totalSize,
                                null
                            )
                        )
                    }
                }

                override fun onStatusChange(status: Int) {
                    when (status) {

                        0 -> {
                            stateManager.setReadyToExecute()
                            result.onError(null)
                        }

                        // Statuses 1 and -1 restore the state from before uploading and do not
                        // call result.
                        1 -> {
                            stateManager.rollBackState()
                        }

                        -1 -> {
                            stateManager.rollBackState()
                        }
                    }
                }

                override fun onError(error: String?) {
                    result.onError(MissionError(error ?: "", MissionErrorCode.MissionUploadFailed))
                }
            })
    }

    override val currentState: WaypointMissionState
        get() = stateManager.currentState

    /**
     * Uses equals, so adding the same listener twice has no effect.
     */
    override fun addWaypointEventListener(listener: WaypointMissionOperatorListener) {
        if (waypointMissionOperatorListenerList.contains(listener)) {
            return
        }
        waypointMissionOperatorListenerList.add(listener)
    }

    override fun removeWaypointEventListener(listener: WaypointMissionOperatorListener) {
        waypointMissionOperatorListenerList.remove(listener)
    }

    /**
     * Emitter of the clearMission Observable waiting for a MISSION_ACK; it is replaced on each
     * clear attempt.
     */
    private var clearMissionEmitter: ObservableEmitter<Boolean>? = null

    /**
     * Entry point for every incoming MAVLink message. The downloader and then the uploader get the
     * first look, and a true return from either means the message is consumed and not matched
     * below.
     */
    fun parse(data: MAVLinkMessage) {
        var isReady = downloader.parse(data)
        if (isReady) {
            return
        }
        isReady = uploader.parse(data)
        if (isReady) {
            return
        }

        when (data.msgid) {

            msg_mission_item_reached.MAVLINK_MSG_ID_MISSION_ITEM_REACHED -> {
                val item = data as msg_mission_item_reached
                // Reached items are recorded only while executing, so reports in any other state
                // do not affect the return-home decision.
                if (stateManager.currentState === WaypointMissionState.EXECUTING) {
                    currentWaypointIndex.set(item.seq)
                }
            }

            msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK -> {
                val ack = data as msg_mission_ack
                // 0: mission accepted
                if (ack.type.toInt() == 0) {
                    clearMissionEmitter?.onNext(true)
                    clearMissionEmitter?.onComplete()
                } else {
                    // The ack type becomes the error message, which clearMission passes on as the
                    // MissionError text.
                    clearMissionEmitter?.onError(Throwable(ack.type.toString()))
                }
            }

            msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK -> {
                val ack = data as msg_command_ack
                // 0: command accepted
                if (ack.result.toInt() == 0) {
                    commandEmitter?.onNext(true)
                    commandEmitter?.onComplete()

                } else {
                    // In stop, pause and resume this error triggers a retry that resends the
                    // command. In startMission it ends the chain with MissionStartDenied.
                    commandEmitter?.onError(Throwable("Command Ack Failed"))
                }
            }
        }
    }
}
