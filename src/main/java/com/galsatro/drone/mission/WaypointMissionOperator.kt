/*
 * Builds, uploads, downloads, starts and clears a MAVLink waypoint mission. It turns a
 * WaypointMission and its WaypointActions into a flat QGCMissionItem list, sends that list item by
 * item, and rebuilds a mission and actions from a list read back from the vehicle. Each outgoing
 * step is posted as a TimeOutRunnable on a main-looper Handler and kept by key in runnables, while
 * the caller's callback waits in map under a matching key. Incoming packets reach parse, which
 * cancels the pending runnable, moves the transfer to its next step and finally completes the
 * callback. Flight-mode and flight-status listeners and parseMessage's status texts move
 * currentState and missionStatus and forward events to every registered
 * WaypointMissionOperatorListener.
 */
package com.galsatro.drone.mission

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.BaseCallback
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.commom.Model
import com.galsatro.drone.commom.TimeOutRunnable
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.CameraTriggerIntervalActuator
import com.galsatro.drone.mission.action.GimbalControlActuator
import com.galsatro.drone.mission.action.HoverActuator
import com.galsatro.drone.mission.action.LoiterALTActuator
import com.galsatro.drone.mission.action.LoiterActuator
import com.galsatro.drone.mission.action.LoiterTimeActuator
import com.galsatro.drone.mission.action.StartImageCaptureActuator
import com.galsatro.drone.mission.action.StartVideoCaptureActuator
import com.galsatro.drone.mission.action.StopVideoCaptureActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointActionManager
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.AssociatedTimingType
import com.galsatro.drone.mission.IMissionControl.ExecuteListener
import com.galsatro.drone.mission.enums.MissionStatus
import com.galsatro.drone.mission.enums.WaypointMissionExecuteState
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.error.HEQWaypointError
import com.galsatro.drone.mission.error.MissionErrorCode
import com.galsatro.drone.mission.event.WaypointMissionDownloadEvent
import com.galsatro.drone.mission.event.WaypointMissionExecuteEvent
import com.galsatro.drone.mission.event.WaypointMissionUploadEvent
import com.galsatro.drone.mission.event.WaypointV2ExecutionProgress
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener
import com.galsatro.drone.mission.qgc.QGCMissionItem
import com.galsatro.drone.utils.CoordinateUtil
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_mission_ack
import com.ixbenex.common.msg_mission_clear_all
import com.ixbenex.common.msg_mission_count
import com.ixbenex.common.msg_mission_current
import com.ixbenex.common.msg_mission_item
import com.ixbenex.common.msg_mission_item_int
import com.ixbenex.common.msg_mission_request
import com.ixbenex.common.msg_mission_request_int
import com.ixbenex.common.msg_mission_request_list
import com.ixbenex.common.msg_mission_set_current

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Implements IMissionControl. Every member shares the state fields declared below, and each
 * TimeOutRunnable is posted to one main-looper handler. An upload needs loadMission and
 * uploadWaypointActions before uploadMission, because assemblyQGC reads both.
 */
class WaypointMissionOperator : IMissionControl {

    /**
     * Kind of transfer last started: writePointCount sets MAVLINK_MSG_ID_MISSION_COUNT and
     * clearMission sets MAVLINK_MSG_ID_MISSION_CLEAR_ALL. The ack branch of parse and the
     * out-of-range branch of parseRequest read it to decide whether a reply belongs to an upload
     * or to a clear. Downloads never change it.
     */
    private var cmdType: Int = 0
    /**
     * Most recent listener passed to addExecuteListener. parseMessage, executeMission and
     * MISSION_CURRENT call it directly, separately from executeListenerList.
     */
    private var executeListener: ExecuteListener? = null
    private val TAG = WaypointMissionOperator::class.simpleName
    /**
     * Main-looper handler that runs every posted TimeOutRunnable and the delayed status check in
     * executeMission. removeCallbacks on it cancels a pending step.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Mission read by assemblyQGC and checkParameters. It is replaced by loadMission, by a
     * finished download and, after a successful clear, by an empty built mission.
     */
    private var waypointMission: WaypointMission = WaypointMission()

    /**
     * Collects waypoints and the finish action while a download is running. downloadMission
     * replaces it, and the last received item builds it into waypointMission.
     */
    private var planeMissionBuilder: WaypointMission.Builder = WaypointMission.Builder()
    /**
     * Caller callbacks waiting on a transfer, keyed by MDownloadMission, MUploadMission or
     * MClearAll. Each entry is removed when its transfer ends, and it is cast back to its callback
     * type at every use.
     */
    private val map: LinkedHashMap<Int, BaseCallback> = linkedMapOf()
    /**
     * Pending TimeOutRunnables keyed by the M*Runnable constants and MClearAll. A new step of the
     * same kind overwrites the old entry, and incoming replies cancel the runnable by its key.
     */
    private val runnables: LinkedHashMap<Int, TimeOutRunnable> = linkedMapOf()
    /**
     * Actions matched to waypoints by trigger startIndex. uploadWaypointActions sets them for an
     * upload; a download rebuilds them from hover values and from non-navigation items.
     */
    private var actions: MutableList<WaypointAction> = mutableListOf()
    private val waypointMissionOperatorListeners = ArrayList<WaypointMissionOperatorListener>()
    private var disposable: Disposable? = null
    /**
     * Flat item list in sequence order, so seq n in a vehicle request maps to index n here.
     * assemblyQGC rebuilds it from waypointMission plus actions, and MISSION_CURRENT maps the
     * running seq back to a waypoint through it.
     */
    internal var missionItemList: MutableList<QGCMissionItem> = mutableListOf()
    private var executeListenerList: MutableList<ExecuteListener> = mutableListOf()
    /**
     * Coarse status reported to ExecuteListeners, tracked apart from currentState. It changes on
     * the status texts in parseMessage, when MISSION_MODE is entered while the vehicle is active,
     * and in the delayed check of executeMission.
     */
    private var missionStatus = MissionStatus.UNKNOWN
    /**
     * previousState and currentState normally change together through setCurrentState; the upload
     * failure blocks also assign currentState directly. Events carry both values, so listeners see
     * each transition.
     */
    private var previousState: WaypointMissionState = WaypointMissionState.UNKNOWN
    private var currentState: WaypointMissionState = WaypointMissionState.UNKNOWN
    /**
     * Updated at the end of flightModeListener, so during a callback currentFlightMode still holds
     * the mode before the new value. Both start as UNKNOWN, and parse ignores downloaded items
     * while currentFlightMode is UNKNOWN or MISSION_MODE.
     */
    private var previousFlightMode: FlightMode = FlightMode.UNKNOWN
    private var currentFlightMode: FlightMode = FlightMode.UNKNOWN
    /**
     * Item count the vehicle announces with MISSION_COUNT during a download. It is the divisor for
     * download progress and marks which seq is the last item.
     */
    private var readPointCount = 0
    /**
     * Carries flight controller status callbacks into Rx. flightStatusFlowable drops repeated
     * values before they reach the subscription made in addWaypointEventListener.
     */
    private val flightStatusProcessor = PublishProcessor.create<FlightStatus>()
    /**
     * Set by stopMission, so the following switch to RETURN_HOME_MODE is reported as an
     * interruption. It is cleared whenever flightModeListener reports an interruption.
     */
    private var userInterrupt = false
    /**
     * distinctUntilChanged passes a status only when it differs from the one before, so a STANDBY
     * repeated by the controller ends execution once. Values are delivered on the Android main
     * thread.
     */
    private val flightStatusFlowable = flightStatusProcessor
        .distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Only pushes each status into the processor. Whether STANDBY ends the mission is decided in
     * the subscription.
     */
    private var flightStatusListener: ValueChangeListener<FlightStatus> =
        object : ValueChangeListener<FlightStatus> {
            override fun onChange(value: FlightStatus) {
                flightStatusProcessor.onNext(value)
            }
        }
    /**
     * Turns flight mode changes into mission events. Leaving MISSION_MODE or HOLD for
     * POSITION_MODE, ALT_MODE or OFF_BOARD reports INTERRUPTED and a stop, and so does reaching
     * RETURN_HOME_MODE after stopMission. Entering MISSION_MODE while the vehicle is active
     * reports a start.
     */
    private var flightModeListener: ValueChangeListener<FlightMode> =
        object : ValueChangeListener<FlightMode> {
            override fun onChange(value: FlightMode) {
                // A manual mode counts as an interruption only when the previous mode was
                // MISSION_MODE or HOLD. Switching between manual modes produces no event.
                if (value == FlightMode.POSITION_MODE || value == FlightMode.ALT_MODE || value == FlightMode.OFF_BOARD) {
                    if (currentFlightMode == FlightMode.MISSION_MODE || currentFlightMode == FlightMode.HOLD) {
                        userInterrupt = false
                        setCurrentState(WaypointMissionState.INTERRUPTED)
                        forwardExecutionStopped()
                    }
                } else if (value == FlightMode.RETURN_HOME_MODE && userInterrupt) {
                    userInterrupt = false
                    setCurrentState(WaypointMissionState.INTERRUPTED)
                    forwardExecutionStopped()
                }
                // Start detection when coming from any mode other than MISSION_MODE or HOLD. When
                // this fires it sets EXECUTING, so the second check below sees EXECUTING and does
                // not forward a second start.
                if (currentFlightMode != FlightMode.MISSION_MODE && currentFlightMode != FlightMode.HOLD) {
                    if (HEQSDKManager.instance.flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE
                        && value == FlightMode.MISSION_MODE
                    ) {
                        forwardExecutionStart()
                        setCurrentState(WaypointMissionState.EXECUTING)
                        val waypointMissionExecuteEvent =
                            WaypointMissionExecuteEvent(previousState, currentState, null, null)
                        forwardExecutionUpdateEvent(waypointMissionExecuteEvent)
                        missionStatus = MissionStatus.RUNNING
                    }
                }
                // Covers MISSION_MODE reached from HOLD, which the check above skips. Example:
                // HOLD to MISSION_MODE with state READY_TO_EXECUTE and status STATE_ACTIVE
                // forwards exactly one start here.
                if (value == FlightMode.MISSION_MODE && currentState != WaypointMissionState.EXECUTING) {
                    if (HEQSDKManager.instance.flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE) {
                        forwardExecutionStart()
                        setCurrentState(WaypointMissionState.EXECUTING)
                        val waypointMissionExecuteEvent =
                            WaypointMissionExecuteEvent(previousState, currentState, null, null)
                        forwardExecutionUpdateEvent(waypointMissionExecuteEvent)
                        missionStatus = MissionStatus.RUNNING
                    }
                }
                // Recorded last, so all checks above compare against the mode before this change.
                if (value != currentFlightMode) {
                    previousFlightMode = currentFlightMode
                    currentFlightMode = value
                }
            }
        }

    /**
     * Seq of the last item built for sending. parseRequest ignores a request for this same seq,
     * and writePointCount resets it to -1 so that a request for seq 0 is always served.
     */
    internal var currentSEQ = -1

    /**
     * Packs a message and hands it to the SDK protocol. Every outgoing mission message goes
     * through here, except the commands built in sendCommandLong2.
     */
    fun sendMavlink(mavlink: MAVLinkMessage) {
        HEQSDKManager.instance.protocol.send(MavlinkPacketUtils.packet(mavlink))
    }

    /**
     * Each call adds the listener and registers the flight mode and status callbacks again. The
     * old status subscription is disposed first, so only one subscription to flightStatusFlowable
     * stays live, and a STANDBY forwards the finish once to every listener.
     */
    override fun addWaypointEventListener(listener: WaypointMissionOperatorListener) {
        waypointMissionOperatorListeners.add(listener)
        Log.e(TAG, "addWaypointEventListener: $listener")
        HEQSDKManager.instance.flightController.addFlightModeCall(flightModeListener)
        HEQSDKManager.instance.flightController.addFlightStatusCall(flightStatusListener)
        disposable?.dispose()
        disposable = flightStatusFlowable.subscribe {
            // A drop to STANDBY forwards a finish with no error, whatever currentState is.
            if (it == FlightStatus.STATE_STANDBY) {
                forwardExecutionFinish(null)
            }
        }
    }

    /**
     * The flight controller callbacks and the status subscription are released only when the last
     * listener is removed.
     */
    override fun removeWaypointEventListener(listener: WaypointMissionOperatorListener) {
        Log.e(TAG, "removeWaypointEventListener: $listener")
        waypointMissionOperatorListeners.remove(listener)
        if (waypointMissionOperatorListeners.isEmpty()) {
            HEQSDKManager.instance.flightController.removeFlightModeCall(flightModeListener)
            HEQSDKManager.instance.flightController.removeFlightStatusCall(flightStatusListener)
            disposable?.dispose()
        }
    }

    /**
     * Replaces the whole action list. assemblyQGC reads it on the next uploadMission and matches
     * each action to a waypoint by trigger startIndex.
     */
    override fun uploadWaypointActions(actions: List<WaypointAction>) {
        this.actions.clear()
        this.actions.addAll(actions)
    }

    /**
     * Returns the list this operator itself holds, so a later download that clears or refills
     * actions changes what an earlier caller sees.
     */
    override val loadedWaypointActions: List<WaypointAction>
        get() = this.actions

    /**
     * Sets the cruise speed from the loaded mission, ignoring any error, then sends the speed
     * command with 1, the given speed and -1 as its first three parameters.
     */
    override fun doChangeSpeed(speed: Int) {
        HEQSDKManager.instance.flightController.setCruiseSpeed(
            waypointMission.flightSpeed.toInt(),
            object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {

                }
            })
        sendCommandLong2(cmdSpeedId, 1F, speed.toFloat(), -1F)
    }


    /**
     * Adds every action whose trigger startIndex equals index, right after that waypoint's item
     * has been appended. Loiter, hover and gimbal actions rewrite the most recent item whose
     * isWaypoint flag is set. Camera and video actions add their own item, inserted just ahead of
     * the current last item for Before timing and appended otherwise.
     */
    private fun actionItem(index: Int) {
        val actionList = actions.filter {
            it.trigger?.startIndex == index
        }
        if (actionList.isEmpty()) {
            return
        }
        for (waypointAction in actionList) {
            val missionItem = QGCMissionItem()
            missionItem.isWaypoint = false
            // A null trigger or actuator returns from the whole method, so any later actions for
            // the same index are not added.
            val action = waypointAction.trigger ?: return
            val actuator = waypointAction.actuator ?: return
            val associatedTimingType = action.associatedTimingType
            when (actuator.actuatorType) {
                // Turns the waypoint item itself into a timed loiter: param1 time, param2 radius,
                // param4 track type, param7 height.
                ActuatorType.LOITER_TIME -> {
                    // Kotlin's last with a predicate throws NoSuchElementException when no item
                    // has isWaypoint set.
                    val loiterTime = missionItemList.last { missionItem ->
                        missionItem.isWaypoint
                    }
                    loiterTime.apply {
                        this.command = cmdLoiterTime
                        this.params[0] =
                            (actuator as LoiterTimeActuator).time.toFloat()
                        this.params[1] = actuator.radius
                        this.params[3] = actuator.xTrackType.value
                        this.params[6] = actuator.height
                    }
                }
                // Altitude loiter written onto the waypoint item: param1 is fixed to 1, and
                // radius, track type and height come from the actuator.
                ActuatorType.LOITER_ALT -> {
                    val loiterTime = missionItemList.last { missionItem ->
                        missionItem.isWaypoint
                    }
                    loiterTime.apply {
                        this.command = cmdLoiterAlt
                        this.params[0] = 1f
                        this.params[1] = (actuator as LoiterALTActuator).radius
                        this.params[3] = actuator.xTrackType.value
                        this.params[6] = actuator.height
                    }
                }
                // Changes the waypoint item's command to 17 and sets only its third parameter to
                // the radius. Every other parameter keeps the value assemblyQGC wrote.
                ActuatorType.LOITER -> {
                    val loiterTime = missionItemList.last { missionItem ->
                        missionItem.isWaypoint
                    }
                    loiterTime.apply {
                        this.command = 17
                        this.params[2] = (actuator as LoiterActuator).radius
                    }
                }
                // Standalone item in the mission frame. Parameters two to four carry the interval,
                // the image count and the sequence number.
                ActuatorType.START_IMAGE_CAPTURE -> {
                    missionItem.frame = MAV_FRAME_MISSION.toShort()
                    missionItem.command = cmdStartImage
                    val captureActuator = (actuator as StartImageCaptureActuator)
                    missionItem.params[1] = captureActuator.interval.toFloat()
                    missionItem.params[2] = captureActuator.totalImages.toFloat()
                    missionItem.params[3] = captureActuator.sequenceNumber.toFloat()//序列号
                    // Before inserts at size - 1, ahead of the current last item. For the first
                    // action of an index that item is the waypoint just added. If an earlier After
                    // action for the same index was already appended, the new item lands ahead of
                    // that action instead, still after the waypoint.
                    if (associatedTimingType == AssociatedTimingType.Before) {
                        missionItemList.add(missionItemList.size - 1, missionItem)
                    } else {
                        missionItemList.add(missionItem)
                    }
                }
                ActuatorType.STOP_IMAGE_CAPTURE -> {
                    missionItem.frame = MAV_FRAME_MISSION.toShort()
                    missionItem.command = cmdStopImage
                    // Parameters the stop command does not use are sent as NaN.
                    missionItem.params[1] = Float.NaN
                    missionItem.params[2] = Float.NaN
                    missionItem.params[3] = Float.NaN
                    missionItem.params[6] = Float.NaN
                    if (associatedTimingType == AssociatedTimingType.Before) {
                        missionItemList.add(missionItemList.size - 1, missionItem)
                    } else {
                        missionItemList.add(missionItem)
                    }
                }
                // Stream index and status frequency go in the first two parameters; the rest are
                // NaN.
                ActuatorType.START_VIDEO_CAPTURE -> {
                    missionItem.frame = MAV_FRAME_MISSION.toShort()
                    val videoActuator = (actuator as StartVideoCaptureActuator)
                    missionItem.command = cmdStartVideo
                    missionItem.params[0] = videoActuator.streamIndex.toFloat()
                    missionItem.params[1] = videoActuator.statusFrequency.toFloat()
                    missionItem.params[2] = Float.NaN
                    missionItem.params[3] = Float.NaN
                    missionItem.params[4] = Float.NaN
                    missionItem.params[5] = Float.NaN
                    missionItem.params[6] = Float.NaN
                    if (associatedTimingType == AssociatedTimingType.Before) {
                        missionItemList.add(missionItemList.size - 1, missionItem)
                    } else {
                        missionItemList.add(missionItem)
                    }
                }

                // Only the stream index is set; every other parameter is NaN.
                ActuatorType.STOP_VIDEO_CAPTURE -> {
                    missionItem.frame = MAV_FRAME_MISSION.toShort()
                    val stopVideoActuator = (actuator as StopVideoCaptureActuator)
                    missionItem.command = cmdStopVideo
                    missionItem.params[0] = stopVideoActuator.streamIndex.toFloat()
                    missionItem.params[1] = Float.NaN
                    missionItem.params[2] = Float.NaN
                    missionItem.params[3] = Float.NaN
                    missionItem.params[4] = Float.NaN
                    missionItem.params[5] = Float.NaN
                    missionItem.params[6] = Float.NaN
                    if (associatedTimingType == AssociatedTimingType.Before) {
                        missionItemList.add(missionItemList.size - 1, missionItem)
                    } else {
                        missionItemList.add(missionItem)
                    }
                }

                // When the actuator is disabled, the item is still added, with its first and third
                // parameters left as QGCMissionItem sets them.
                ActuatorType.SET_CAM_TRIG_INTERVAL -> {
                    missionItem.frame = MAV_FRAME_MISSION.toShort()
                    missionItem.command = CAMERA_TRIGGER_INTERVAL
                    val intervalActuator = (actuator as CameraTriggerIntervalActuator)

                    if (intervalActuator.enable) {
                        missionItem.params[0] = intervalActuator.time
                        missionItem.params[2] = 1F
                    }
                    if (associatedTimingType == AssociatedTimingType.Before) {
                        missionItemList.add(missionItemList.size - 1, missionItem)
                    } else {
                        missionItemList.add(missionItem)
                    }
                }
                // Same layout as the interval item, with the distance in the first parameter and 1
                // in the third when enabled.
                ActuatorType.SET_CAM_TRIG_DIST -> {
                    missionItem.frame = MAV_FRAME_MISSION.toShort()
                    missionItem.command = DO_SET_CAM_TRIGG_DIST
                    val distanceActuator = (actuator as CameraTriggerDistanceActuator)

                    if (distanceActuator.enable) {
                        missionItem.params[0] = distanceActuator.distance
                        missionItem.params[2] = 1F
                    }
                    if (associatedTimingType == AssociatedTimingType.Before) {
                        missionItemList.add(missionItemList.size - 1, missionItem)
                    } else {
                        missionItemList.add(missionItem)
                    }
                }

                // Hover changes no command; it only writes the hold time into param1 of the
                // waypoint item. msg2Waypoint and msgInt2Waypoint read a non-zero param1 back as a
                // HoverActuator.
                ActuatorType.HOVER -> {
                    val lastMissionItem = missionItemList.last { missionItem ->
                        missionItem.isWaypoint
                    }
                    lastMissionItem.params[0] =
                        (actuator as HoverActuator).hoverTime.toFloat()

                }
                // Switches the waypoint item's command to gimbal_control with pitch, roll and yaw
                // in the first three parameters. The 1 written to the seventh parameter replaces
                // the altitude assemblyQGC put there.
                ActuatorType.GIMBAL_CONTROL -> {
                    val lastMissionItem = missionItemList.last { missionItem ->
                        missionItem.isWaypoint
                    }
                    lastMissionItem.apply {
                        this.command = gimbal_control
                        this.params[0] = (actuator as GimbalControlActuator).pitch.toFloat()
                        this.params[1] = actuator.roll.toFloat()
                        this.params[2] = actuator.yaw.toFloat()
                        this.params[6] = 1F
                    }
                }
                else -> {
                }
            }

        }
    }

    /**
     * Rebuilds missionItemList from waypointMission. Each waypoint becomes one item, followed by
     * its actions through actionItem, and dojumpid is then renumbered from 1. Example: waypoints A
     * and B with an After photo action on index 0 give A, photo, B with dojumpid 1, 2, 3.
     */
    private fun assemblyQGC() {
        missionItemList.clear()
        var missionItem: QGCMissionItem
        var markIndex = 0
        for (waypoint in waypointMission.waypointList) {
            missionItem = QGCMissionItem()
            missionItem.run {
                // Navigation items default to the relative-altitude int frame; the
                // RETURN_TO_LAUNCH branch switches to the mission frame.
                this.frame = MAV_FRAME_GLOBAL_RELATIVE_ALT_INT.toShort()
                this.params[3] = Float.NaN
                // Coordinates are stored as Float degrees; writeWaypoint scales them by 1E7 when
                // sending.
                this.params[4] = waypoint.coordinate.latitude.toFloat()
                this.params[5] = waypoint.coordinate.longitude.toFloat()
                // Provisional value; the renumbering loop at the end overwrites it.
                this.dojumpid = missionItemList.size
                when (waypoint.type) {
                    WaypointType.TAKEOFF -> {
                        this.command = takeOff
                    }
                    WaypointType.WAYPOINT -> {
                        this.command = waypointCommand
                    }
                    WaypointType.RETURN_TO_LAUNCH -> {
                        this.command = rTL
                        this.params[3] = 0F
                        this.frame = MAV_FRAME_MISSION.toShort()
                    }
                    WaypointType.LAND -> {
                        this.command = land
                    }
                    // Fixed loiter values whatever the waypoint holds: param1 1, radius 50, param4
                    // 1.
                    WaypointType.LOITER_ALT -> {
                        command = cmdLoiterAlt
                        params[0] = 1F
                        params[1] = 50F
                        params[3] = 1F
                    }
                    else -> {
                    }
                }
                // Altitude is written to param7 after the type branch, so every type,
                // RETURN_TO_LAUNCH included, carries the waypoint's altitude.
                this.params[6] = waypoint.altitude
                this.autocontinue = true
            }
            missionItemList.add(missionItem)
            // markIndex is the waypoint's position in waypointList, the value that action triggers
            // use as startIndex.
            actionItem(markIndex)
            markIndex++
        }
        // Renumbering after all inserts keeps dojumpid equal to position + 1, even where Before
        // actions shifted items.
        for ((i, qgcMissionItem) in missionItemList.withIndex()) {
            qgcMissionItem.dojumpid = i + 1
        }
    }

    /**
     * Checks waypoints against the controller's home, limits and current position, and returns the
     * errors in order; an empty list lets uploadMission continue. When the home latitude or
     * longitude equals 0, nothing is checked and the list is empty.
     */
    override fun checkParameters(): List<HEQError> {
        val result = mutableListOf<HEQError>()
        val flightData = HEQSDKManager.instance.flightController.flightData
        val homePosition = flightData.homeHEQPosition
        // Positions arrive as integer degrees * 1E7, so dividing gives degrees: 225000000 becomes
        // 22.5.
        val home = LocationCoordinate2D(
            (homePosition.lat / 1E7),
            (homePosition.lng / 1E7)
        )
        val maxFlightRadius = flightData.settingParam.maxFlightRadius
        val maxFlightHeight = flightData.settingParam.maxFlightHeight
        val fixedWindHeight = flightData.settingParam.minFixedWindHeight
        val missionMaxDistance = flightData.settingParam.missionMaxDistance
        val firstMissionMaxDistance = flightData.settingParam.missionFirstWaypointDistance

        if (homePosition.lat != 0 && homePosition.lng != 0) {
            for ((i, waypoint) in waypointMission.waypointList.withIndex()) {
                // The limit is tested before each waypoint, and one waypoint can add up to four
                // errors, so more than five can be returned. Example: four errors, then a waypoint
                // adding three more, gives seven.
                if (result.size >= 5) {
                    return result
                }
                // Checking stops at a RETURN_TO_LAUNCH waypoint and at index
                // waypointMission.waypointList.size - 1.
                if (i == waypointMission.waypointList.size - 1 || waypoint.type == WaypointType.RETURN_TO_LAUNCH) {
                    return result
                }
                // Geofence is the straight-line distance from home, compared with maxFlightRadius.
                if (CoordinateUtil.calculateLineDistance(
                        waypoint.coordinate,
                        home
                    ) > maxFlightRadius
                ) result.add(
                    MissionError(
                        "Exceed Geofence=" + (i + 1),
                        MissionErrorCode.ExceedGeofence
                    )
                )
                if (waypoint.altitude > maxFlightHeight) result.add(
                    MissionError(
                        "Exceed Max Height=" + (i + 1),
                        MissionErrorCode.ExceedMaxHeight
                    )
                )
                // The minimum-height check is skipped when the SDK model is Model.E2.
                if (HEQSDKManager.instance.model != Model.E2 && waypoint.altitude < fixedWindHeight) result.add(
                    MissionError(
                        "Exceed Min Fixed Wind Height=" + (i + 1),
                        MissionErrorCode.ExceedMinFWHeight
                    )
                )
                // Later waypoints are measured from the previous waypoint against
                // missionMaxDistance. The first one is measured from the vehicle's current
                // position against missionFirstWaypointDistance.
                if (i > 0) {
                    if (CoordinateUtil.calculateLineDistance(
                            waypoint.coordinate,
                            waypointMission.waypointList[i - 1].coordinate
                        ) > missionMaxDistance
                    ) result.add(
                        MissionError(
                            "Distance between waypoints too far=" + (i + 1), MissionErrorCode.WaypointDistanceTooFar
                        )
                    )
                } else {
                    val locationHEQPosition =
                        HEQSDKManager.instance.flightController.flightData.flightHEQPosition
                    val takeOff = LocationCoordinate2D(
                        locationHEQPosition.lat / 1E7,
                        locationHEQPosition.lng / 1E7
                    )
                    if (CoordinateUtil.calculateLineDistance(
                            waypoint.coordinate,
                            takeOff
                        ) > firstMissionMaxDistance
                    ) result.add(
                        MissionError(
                            "Distance between waypoints too far=" + (i + 1), MissionErrorCode.WaypointDistanceTooFar
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * Only stores the mission; checks, assembly and sending wait for uploadMission.
     */
    override fun loadMission(mission: WaypointMission, result: CompletionCallback<HEQError>) {
        this.waypointMission = mission
    }

    override val loadedMission: WaypointMission?
        get() = waypointMission

    /**
     * Starts an upload: refused while the vehicle is in MISSION_MODE or active; otherwise
     * validates, sets cruise speed, assembles the items and sends the count. The result arrives
     * later through parse: progress as onData, success as onError(null) on the final ack, failure
     * as an error.
     */
    override fun uploadMission(result: CompletionResultCallback<Int, HEQError>) {
        if (HEQSDKManager.instance.flightController.flightData.flightMode == FlightMode.MISSION_MODE ||
            HEQSDKManager.instance.flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE
        ) {
            // The refusal reaches both the callback and the listeners, and the state is not
            // changed.
            result.onError(MissionError("Mission is running", MissionError.MissionIsRunning))
            forwardUploadUpdate(
                WaypointMissionUploadEvent(
                    previousState,
                    currentState,
                    0,
                    HEQWaypointError("Mission Is Running", MissionErrorCode.MissionIsRunning)
                )
            )
            return
        }
        // Only the first check error reaches the callback, and listeners get no upload event on
        // this path.
        val checkParameters = checkParameters()
        if (checkParameters.isEmpty()) {
            HEQSDKManager.instance.flightController.setCruiseSpeed(
                waypointMission.flightSpeed.toInt(),
                object : CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {

                    }
                })
            assemblyQGC()
            // Stored before the count is sent, so parseRequest and the ack handler can find it.
            map[MUploadMission] = result
            setCurrentState(WaypointMissionState.UPLOADING)
            writePointCount(missionItemList.size)
        } else {
            result.onError(checkParameters[0])
        }
    }

    /**
     * Starts a download by posting the request-list step. The vehicle's MISSION_COUNT leads parse
     * to readWaypoint(0), and each received item requests the next until readPointCount items have
     * arrived.
     */
    override fun downloadMission(result: CompletionResultCallback<Int, TimeOutError>) {
        // Failure block for the request-list step: listeners are told the download failed, the
        // callback fails with TimeOutError, and both keys are dropped.
        val timeOutRunnable = TimeOutRunnable(handler, MRequestListRunnable, {
            val callBack =
                map[MDownloadMission] as CompletionResultCallback<Int, HEQError>?
            val heqWaypointError = HEQWaypointError("download failed", MissionErrorCode.MissionDownloadFailed)
            val heqWaypointDownloadEvent = WaypointMissionDownloadEvent(0, heqWaypointError)
            forwardDownload(heqWaypointDownloadEvent)
            if (callBack != null) {
                callBack.onError(TimeOutError())
                map.remove(MDownloadMission)
            }
            map.remove(MRequestListRunnable)
            runnables.remove(MRequestListRunnable)
        }, 6, 1000L, {
            val msgMissionRequestList = msg_mission_request_list()
            msgMissionRequestList.target_system =
                MavlinkPropertyManager.getTargetSystem().toShort()
            msgMissionRequestList.target_component =
                MavlinkPropertyManager.getTargetComponent().toShort()
            sendMavlink(msgMissionRequestList)
        })
        // A fresh builder and action list, so waypoints and actions from an earlier download are
        // not carried into this one.
        planeMissionBuilder = WaypointMission.Builder()
        actions.clear()
        // Callback and runnable are stored before the post, so a reply handled after the first
        // send already finds them.
        map[MDownloadMission] = result
        runnables[MRequestListRunnable] = timeOutRunnable
        handler.post(timeOutRunnable)
    }

    /**
     * Requests one item by seq. parse cancels this runnable when a MISSION_ITEM or
     * MISSION_ITEM_INT arrives. The MRequestRunnable key is shared, so each call replaces the
     * previous item's entry.
     */
    private fun readWaypoint(seq: Int) {
        // Failure block: reports a failed download and fails the callback with TimeOutError. The
        // runnable entry is removed only when a download callback is still stored.
        val timeOutRunnable = TimeOutRunnable(handler, MRequestRunnable, {
            val heqWaypointError = HEQWaypointError("download failed", MissionErrorCode.MissionDownloadFailed)
            val heqWaypointDownloadEvent = WaypointMissionDownloadEvent(0, heqWaypointError)
            forwardDownload(heqWaypointDownloadEvent)
            map[MDownloadMission]?.let {
                (it as CompletionResultCallback<Int, TimeOutError>).onError(
                    TimeOutError()
                )
                map.remove(MDownloadMission)
                runnables.remove(MRequestRunnable)
            }
        }, 6, 1000L, {
            val msgMissionRequestInt = msg_mission_request_int()
            msgMissionRequestInt.target_system =
                MavlinkPropertyManager.getTargetSystem().toShort()
            msgMissionRequestInt.target_component =
                MavlinkPropertyManager.getTargetComponent().toShort()
            msgMissionRequestInt.seq = seq
            sendMavlink(msgMissionRequestInt)
        })
        runnables[MRequestRunnable] = timeOutRunnable
        handler.post(timeOutRunnable)
    }

    /**
     * Sends missionItemList[seq] as MISSION_ITEM_INT in answer to a vehicle request. The next
     * request, or the final ack, cancels it through MItemIntRunnable.
     */
    private fun writeWaypoint(seq: Int) {
        val timeOutRunnable = TimeOutRunnable(handler, MItemIntRunnable, {
            // Listeners see previousState restored as the current state. currentState is then set
            // to READY_TO_UPLOAD without moving previousState.
            setCurrentState(previousState)
            forwardUploadUpdate(
                WaypointMissionUploadEvent(
                    previousState,
                    currentState,
                    0,
                    HEQWaypointError("Mission Upload Failed", MissionErrorCode.MissionUploadFailed)
                )
            )
            currentState = WaypointMissionState.READY_TO_UPLOAD
            map[MUploadMission]?.let {
                (it as CompletionResultCallback<Int, TimeOutError>).onError(
                    TimeOutError()
                )
            }
            map.remove(MUploadMission)
            val remove = runnables.remove(MItemIntRunnable)
            remove?.let {
                handler.removeCallbacks(it)
            }
        }, 3) {
            val msgInt = msg_mission_item_int()
            msgInt.target_system =
                MavlinkPropertyManager.getTargetSystem().toShort()
            msgInt.target_component =
                MavlinkPropertyManager.getTargetComponent().toShort()
            // Only the item at seq 0 is flagged current.
            if (seq == 0) {
                msgInt.current = 1
            }
            msgInt.seq = seq
            val missionItem = missionItemList[seq]
            msgInt.command = missionItem.command.toInt()
            msgInt.param1 = missionItem.params[0]
            msgInt.param2 = missionItem.params[1]
            msgInt.param3 = missionItem.params[2]
            msgInt.param4 = missionItem.params[3]
            msgInt.frame = missionItem.frame
            // latitude and longitude are sent as degrees * 1E7
            msgInt.x = (missionItem.params[4] * 1E7).toInt()
            // Example: a longitude of 113.25 becomes 1132500000, which fits in an Int because
            // longitudes within ±180 degrees give at most 1800000000.
            msgInt.y = (missionItem.params[5] * 1E7).toInt()
            // Altitude in param7 is sent unscaled as z.
            msgInt.z = missionItem.params[6]
            msgInt.autocontinue = if (missionItem.autocontinue) 1.toShort() else 0.toShort()
            // Recorded when the message is built, so a repeated request for this seq is ignored by
            // parseRequest.
            currentSEQ = msgInt.seq
            sendMavlink(msgInt)
        }
        runnables[MItemIntRunnable] = timeOutRunnable
        handler.post(timeOutRunnable)
    }

    /**
     * First upload step: sends MISSION_COUNT with the item count. The vehicle then requests each
     * seq, and parseRequest answers each request.
     */
    private fun writePointCount(count: Int) {
        val timeOutRunnable = TimeOutRunnable(handler, MCountRunnable, {
            // currentState is set first, and setCurrentState(previousState) then moves it into
            // previousState. Example: previous READY_TO_EXECUTE and current UPLOADING become
            // previous READY_TO_UPLOAD and current READY_TO_EXECUTE.
            currentState = WaypointMissionState.READY_TO_UPLOAD
            setCurrentState(previousState)
            forwardUploadUpdate(
                WaypointMissionUploadEvent(
                    previousState,
                    currentState,
                    0,
                    HEQWaypointError("Mission Upload Failed", MissionErrorCode.MissionUploadFailed)
                )
            )
            val remove = runnables.remove(MCountRunnable)
            remove?.let {
                handler.removeCallbacks(it)
            }
            map[MUploadMission]?.let {
                (it as CompletionResultCallback<Int, TimeOutError>).onError(
                    TimeOutError()
                )
                map.remove(MUploadMission)
            }
        }, 3) {
            val missionCount = msg_mission_count()
            missionCount.target_system =
                MavlinkPropertyManager.getTargetSystem().toShort()
            missionCount.target_component =
                MavlinkPropertyManager.getTargetComponent().toShort()
            missionCount.count = count
            sendMavlink(missionCount)
        }
        // cmdType and currentSEQ are set before the post, so the first request and the final ack
        // are matched to this upload.
        cmdType = MAVLINK_MSG_ID_MISSION_COUNT
        currentSEQ = -1
        runnables[MCountRunnable] = timeOutRunnable
        handler.post(timeOutRunnable)
    }

    /**
     * Closes a download with an ack of type 0. Nothing waits for a reply to it.
     */
    private fun writeReadAck() {
        val missionAck = msg_mission_ack()
        missionAck.target_system = MavlinkPropertyManager.getTargetSystem().toShort()
        missionAck.target_component =
            MavlinkPropertyManager.getTargetComponent().toShort()
        missionAck.type = 0
        sendMavlink(missionAck)
    }

    /**
     * Sends one command with seven float parameters; any parameter not passed is NaN.
     */
    private fun sendCommandLong2(
        cmd: Long,
        params1: Float = Float.NaN,
        param2: Float = Float.NaN,
        param3: Float = Float.NaN,
        param4: Float = Float.NaN,
        param5: Float = Float.NaN,
        param6: Float = Float.NaN,
        param7: Float = Float.NaN,
    ) {
        HEQSDKManager.instance.protocol.send(
            MavlinkPacketUtils
                .packetCommandLong(
                    cmd,
                    floatArrayOf(
                        params1,
                        param2,
                        param3,
                        param4,
                        param5,
                        param6,
                        param7
                    )
                )
        )
    }


    //开始 变模式->发开始
    override fun executeMission(startIndex: Int) {
        // Mode command with the custom-mode flag and 4, 4 as the next two parameters. pauseMission
        // sends the same command value with 3 as the last of these.
        sendCommandLong2(
            cmdSetMode, MAV_MODE_FLAG_CUSTOM_MODE_ENABLED.toFloat(),
            4F,
            4F
        )// 变模式
        // Blocks the calling thread for 500 ms, so the flight mode read below is taken that long
        // after the mode command was sent.
        Thread.sleep(500)

        // startIndex -1 is sent as -1 when already in MISSION_MODE and as 0 otherwise; any other
        // index is sent unchanged.
        if (HEQSDKManager.instance.flightController.flightData.flightMode == FlightMode.MISSION_MODE) {
            if (startIndex == -1) {
                sendCommandLong2(cmdMissionStart, -1F)
            } else {
                sendCommandLong2(cmdMissionStart, startIndex.toFloat())
            }
        } else {
            if (startIndex == -1) {
                sendCommandLong2(cmdMissionStart, 0F)
            } else {
                sendCommandLong2(cmdMissionStart, startIndex.toFloat())
            }

        }
        // Three seconds later, an active vehicle marks the mission RUNNING. executeListener is
        // told only when the status actually changes.
        handler.postDelayed({
            if (HEQSDKManager.instance.flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE) {
                if (missionStatus != MissionStatus.RUNNING) {
                    executeListener?.onStatus(MissionStatus.RUNNING)
                }
                missionStatus = MissionStatus.RUNNING
            }
        }, 3000)
    }

    /**
     * Shifts currentState into previousState. Calling it with previousState swaps the two, which
     * the failure paths use to step back.
     */
    private fun setCurrentState(state: WaypointMissionState) {
        previousState = currentState
        currentState = state
    }

    /**
     * The forward* methods call every registered WaypointMissionOperatorListener in the order they
     * were added.
     */
    private fun forwardUploadUpdate(event: WaypointMissionUploadEvent) {
        for (listener in waypointMissionOperatorListeners) {
            listener.onUploadUpdate(event)
        }
    }

    private fun forwardExecutionUpdateEvent(event: WaypointMissionExecuteEvent) {
        for (listener in waypointMissionOperatorListeners) {
            listener.onExecutionUpdate(event)
        }
    }

    private fun forwardExecutionStart() {
        for (listener in waypointMissionOperatorListeners) {
            listener.onExecutionStart()
        }
    }

    private fun forwardDownload(event: WaypointMissionDownloadEvent) {
        for (listener in waypointMissionOperatorListeners) {
            listener.onDownloadUpdate(event)
        }
    }

    private fun forwardExecutionFinish(error: HEQWaypointError?) {
        for (listener in waypointMissionOperatorListeners) {
            listener.onExecutionFinish(error)
        }
    }

    private fun forwardExecutionStopped() {
        for (listener in waypointMissionOperatorListeners) {
            listener.onExecutionStopped()
        }
    }

    override fun uploadChecker(result: CompletionCallback<HEQError>) {
    }

    /**
     * Maps exact status texts from the vehicle to status and state changes, and ignores any other
     * text. Landing or auto-disarm ends an executing mission, and arming by mission start reports
     * a start. Start refusals and failed checks send the state back to READY_TO_UPLOAD or
     * READY_TO_EXECUTE with an error event.
     */
    override fun parseMessage(text: String) {
        when {
            text == "DISARMED by auto disarm on land" || text == "Landing detected" -> {
                //取消任务
                if (missionStatus != MissionStatus.STANDBY) {
                    executeListener?.onStatus(MissionStatus.STANDBY)
                }
                missionStatus = MissionStatus.STANDBY
                // Only an executing mission is moved back to READY_TO_EXECUTE and reported
                // finished; otherwise only missionStatus changes.
                if (currentState == WaypointMissionState.EXECUTING) {
                    setCurrentState(WaypointMissionState.READY_TO_EXECUTE)
                    val waypointMissionExecuteEvent =
                        WaypointMissionExecuteEvent(previousState, currentState, null, null)
                    forwardExecutionUpdateEvent(waypointMissionExecuteEvent)
                    forwardExecutionFinish(null)
                }
            }
            text == "Armed by mission start" || text == "ARMED by mission start command" -> {
                //立即执行任务
                if (missionStatus != MissionStatus.RUNNING) {
                    executeListener?.onStatus(MissionStatus.RUNNING)
                }
                // A start is forwarded on every match, even when currentState is already
                // EXECUTING.
                forwardExecutionStart()
                setCurrentState(WaypointMissionState.EXECUTING)
                val waypointMissionExecuteEvent =
                    WaypointMissionExecuteEvent(previousState, currentState, null, null)
                forwardExecutionUpdateEvent(waypointMissionExecuteEvent)
                missionStatus = MissionStatus.RUNNING
            }
            // No usable mission on the vehicle: status INVALID, and the state returns to
            // READY_TO_UPLOAD, so a new upload is expected.
            text == "Mission start denied, no valid mission" || text == "No valid mission available, refusing takeoff." -> {
                executeListener?.onStatus(MissionStatus.INVALID)
                missionStatus = MissionStatus.STANDBY
                setCurrentState(WaypointMissionState.READY_TO_UPLOAD)
                val heqWaypointError = HEQWaypointError(text, MissionErrorCode.MissionUnavailable)
                forwardExecutionUpdateEvent(
                    WaypointMissionExecuteEvent(
                        previousState, currentState, null, heqWaypointError
                    )
                )
            }
            // Matching is exact, so this text does not collide with the longer refusal texts
            // above. The mission stays loaded, so the state returns to READY_TO_EXECUTE.
            text == "Mission start denied" -> {
                executeListener?.onStatus(MissionStatus.VERIFY_FAILED)
                missionStatus = MissionStatus.STANDBY
                setCurrentState(WaypointMissionState.READY_TO_EXECUTE)
                val heqWaypointError = HEQWaypointError(text, MissionErrorCode.MissionStartDenied)
                forwardExecutionUpdateEvent(
                    WaypointMissionExecuteEvent(
                        previousState, currentState, null, heqWaypointError
                    )
                )
            }
            text == "Planned mission fails check. Please upload again" -> {
                //任务检查失败
                executeListener?.onStatus(MissionStatus.INVALID)
                // Unlike the branches above, this one and the next leave missionStatus unchanged.
                setCurrentState(WaypointMissionState.READY_TO_UPLOAD)
                val executionFail = HEQWaypointError("Mission Fail Check", MissionErrorCode.MissionFailCheck)
                forwardExecutionUpdateEvent(
                    WaypointMissionExecuteEvent(
                        previousState, currentState, null, executionFail
                    )
                )
            }
            // Prefix match: any text that starts with this phrase counts.
            text.startsWith("Distance between waypoints too far") -> {
                executeListener?.onStatus(MissionStatus.INVALID)
                setCurrentState(WaypointMissionState.READY_TO_UPLOAD)
                forwardExecutionUpdateEvent(
                    WaypointMissionExecuteEvent(
                        previousState,
                        currentState,
                        null,
                        HEQWaypointError("Mission Fail Check", MissionErrorCode.MissionFailCheck)
                    )
                )
            }
        }

    }

    /**
     * Returns the coarse status, not the WaypointMissionState that getCurrentState returns.
     */
    override fun executeStatus(): MissionStatus {
        return missionStatus
    }

    /**
     * Asks the vehicle to delete its mission. It is refused while RUNNING or active; otherwise it
     * sends MISSION_CLEAR_ALL and waits for the ack, which resets waypointMission and returns the
     * state to READY_TO_UPLOAD.
     */
    override fun clearMission(result: CompletionCallback<HEQError>) {
        if (missionStatus == MissionStatus.RUNNING
            || HEQSDKManager.instance.flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE
        ) {
            result.onError(MissionError("Mission is running", MissionError.MissionIsRunning))
            return
        }
        // Failure block: the callback, if still stored, fails with an OperationTimeout
        // MissionError, and the runnable entry is dropped.
        val timeOutRunnable = TimeOutRunnable(handler, MClearAll, {
            val callBack = map[MClearAll]
            callBack?.let {
                map.remove(MClearAll)
                (it as CompletionCallback<HEQError>).onError(MissionError("Operation timeout", MissionError.OperationTimeout))
            }
            runnables.remove(MClearAll)
        }, 3) {
            val missionClearAll = msg_mission_clear_all()
            missionClearAll.target_system =
                MavlinkPropertyManager.getTargetSystem().toShort()
            missionClearAll.target_component =
                MavlinkPropertyManager.getTargetComponent().toShort()
            sendMavlink(missionClearAll)
        }
        cmdType = MAVLINK_MSG_ID_MISSION_CLEAR_ALL
        runnables[MClearAll] = timeOutRunnable
        map[MClearAll] = result
        handler.post(timeOutRunnable)
    }

    /**
     * The latest listener becomes executeListener and also joins executeListenerList, so
     * MISSION_CURRENT calls its onProgress twice: once directly and once through the list. Passing
     * null clears the field but leaves the list as it is.
     */
    override fun addExecuteListener(executeListener: ExecuteListener?) {
        this.executeListener = executeListener
        if (executeListener == null) {
            return
        }
        if (executeListenerList.contains(executeListener)) {
            return
        }
        executeListenerList.add(executeListener)
    }

    /**
     * Removes only from the list. A listener that is also executeListener keeps receiving the
     * direct calls.
     */
    override fun removeExecuteListener(executeListener: ExecuteListener) {
        executeListenerList.remove(executeListener)
    }

    /**
     * Sends the mode command with 3 as its third parameter and forwards a progress event with
     * index 0 and the flag true. currentState is not changed.
     */
    override fun pauseMission() {
        sendCommandLong2(
            cmdPauseMission,
            MAV_MODE_FLAG_CUSTOM_MODE_ENABLED.toFloat(),
            4F,
            3F
        )
        val waypointV2ExecutionProgress = WaypointV2ExecutionProgress(
            0, true, WaypointMissionExecuteState()
        )
        forwardExecutionUpdateEvent(
            WaypointMissionExecuteEvent(
                previousState, currentState, waypointV2ExecutionProgress, null
            )
        )
    }


    /**
     * 恢复任务
     */
    override fun resumeMission() {
        // 发送 恢复命令
        sendCommandLong2(cmdMissionStart, -1F)
        // The state moves to EXECUTING right after sending, without waiting for a reply.
        setCurrentState(WaypointMissionState.EXECUTING)
        val waypointV2ExecutionProgress = WaypointV2ExecutionProgress(
            0, true, WaypointMissionExecuteState()
        )
        forwardExecutionUpdateEvent(
            WaypointMissionExecuteEvent(
                previousState, currentState, waypointV2ExecutionProgress, null
            )
        )
    }

    /**
     * Sets userInterrupt, sends cmdStallTake with 0, -1, -1 and asks the flight controller to go
     * home, ignoring any error. The INTERRUPTED state comes later, when flightModeListener sees
     * RETURN_HOME_MODE.
     */
    override fun stopMission() {
        userInterrupt = true
        sendCommandLong2(cmdStallTake, 0F, -1F, -1F)
        HEQSDKManager.instance.flightController.startGoHome(object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
            }
        })
    }

    override fun getCurrentState(): WaypointMissionState {
        return currentState
    }


    /**
     * Answers the vehicle's request for item seq during an upload, or after a clear. A repeat of
     * currentSEQ is dropped. Otherwise the pending clear, count and item runnables are cancelled.
     * An in-range seq gets progress and writeWaypoint, and an out-of-range seq fails the transfer
     * named by cmdType.
     */
    private fun parseRequest(seq: Int) {
        if (currentSEQ == seq) {
            return
        }
        runnables[MClearAll]?.let {
            handler.removeCallbacks(it)
        }
        runnables[MCountRunnable]?.let {
            handler.removeCallbacks(it)
        }
        runnables[MItemIntRunnable]?.let {
            handler.removeCallbacks(it)
        }
        if (seq < 0 || seq >= missionItemList.size) {// 越界
            // For an upload, the state steps back through setCurrentState(previousState) and the
            // callback fails with TimeOutError. For a clear, the clear callback fails the same
            // way.
            if (cmdType == MAVLINK_MSG_ID_MISSION_COUNT) {
                setCurrentState(previousState)
                forwardUploadUpdate(
                    WaypointMissionUploadEvent(
                        previousState,
                        currentState,
                        0,
                        HEQWaypointError("Mission Count not match", MissionErrorCode.MissionUploadFailed)
                    )
                )
                (map.remove(MUploadMission) as CompletionResultCallback<Int, TimeOutError>?)?.onError(
                    TimeOutError()
                )
            } else if (cmdType == MAVLINK_MSG_ID_MISSION_CLEAR_ALL) {
                (map.remove(MClearAll) as CompletionCallback<HEQError>?)?.onError(TimeOutError())
            }

        } else {
            // Example with 5 items and seq 2: listeners get 40 (2*100/5) and the callback's onData
            // gets 60 ((2+1)*100/5). The callback therefore reaches 100 on the last item, while
            // listeners reach 100 only on the ack.
            val uploadCallback =
                map[MUploadMission] as CompletionResultCallback<Int, HEQError>?
            forwardUploadUpdate(
                WaypointMissionUploadEvent(
                    previousState,
                    currentState,
                    seq * 100 / missionItemList.size,
                    null
                )
            )
            uploadCallback?.let {
                (it as CompletionResultCallback<Int, HEQError>).onData(
                    (seq + 1) * 100 / missionItemList.size,
                    null
                )
            }
            writeWaypoint(seq)
        }
    }

    /**
     * Entry point for incoming mission messages, chosen by msgid. Each branch casts data to the
     * matching message class, cancels the runnable waiting for that reply and moves the transfer
     * on. A return inside a branch leaves parse entirely.
     */
    fun parse(data: MAVLinkMessage) {

        when (data.msgid) {

            MAVLINK_MSG_ID_MISSION_COUNT -> {
                data.also { msg ->
                    msg as msg_mission_count
                    runnables[MRequestListRunnable]?.let {
                        handler.removeCallbacks(it)
                    }
                    // A count of 0 finishes the download at once: state READY_TO_UPLOAD, callback
                    // onError(null) as success, and a 100 event. Without a stored download
                    // callback, it returns before the event.
                    readPointCount = msg.count
                    if (msg.count == 0) {
                        this.setCurrentState(WaypointMissionState.READY_TO_UPLOAD)
                        val callback = map.remove(MDownloadMission) ?: return
                        (callback as CompletionResultCallback<Int, HEQError>).onError(
                            null
                        )
                        forwardDownload(WaypointMissionDownloadEvent(100, null))
                        return
                    }
                    readWaypoint(0)
                }
            }

            // Both request forms are answered the same way, with MISSION_ITEM_INT.
            MAVLINK_MSG_ID_MISSION_REQUEST -> {
                data.also { msg ->
                    msg as msg_mission_request
                    parseRequest(msg.seq)
                }
            }

            MAVLINK_MSG_ID_MISSION_REQUEST_INT -> {
                data.also { msg ->
                    msg as msg_mission_request_int
                    parseRequest(msg.seq)
                }
            }
            MAVLINK_MSG_ID_MISSION_ITEM_INT -> {
                data.also { msg ->
                    msg as msg_mission_item_int
                    // Items are ignored while a mission is flying or before any flight mode is
                    // known. currentFlightMode changes only in flightModeListener, which
                    // addWaypointEventListener registers, so a download needs a listener added and
                    // a mode reported first.
                    if (currentFlightMode == FlightMode.MISSION_MODE || currentFlightMode == FlightMode.UNKNOWN) {
                        return
                    }
                    val remove = this.runnables[MRequestRunnable]
                    remove?.let {
                        handler.removeCallbacks(it)
                    }
                    // The item is converted before the callback check, so an item that arrives
                    // with no download pending still adds to planeMissionBuilder and
                    // missionItemList.
                    msgInt2Waypoint(msg)
                    val obj =
                        this.map[MDownloadMission]
                    // Example with readPointCount 4: seq 1 gives onData 50 and a 50 event, then
                    // readWaypoint(2); seq 3 is the last item and ends the download.
                    obj?.let {
                        (it as CompletionResultCallback<Int, HEQError>).onData(
                            (msg.seq + 1) * 100 / readPointCount,
                            null
                        )
                        if (msg.seq < readPointCount - 1) {
                            forwardDownload(
                                WaypointMissionDownloadEvent(
                                    (msg.seq + 1) * 100 / readPointCount, null
                                )
                            )
                            readWaypoint(msg.seq + 1)
                        } else {
                            // assemblyQGC clears the items collected during the download and
                            // rebuilds the list from the built mission and the parsed actions.
                            // Later MISSION_CURRENT messages are mapped against that rebuilt list.
                            waypointMission = planeMissionBuilder.build()
                            assemblyQGC()
                            writeReadAck()
                            this.setCurrentState(WaypointMissionState.READY_TO_EXECUTE)
                            forwardDownload(WaypointMissionDownloadEvent(100, null))
                            (this.map.remove(MDownloadMission) as CompletionResultCallback<Int, HEQError>?)?.onError(
                                null
                            )
                        }
                    }
                }
            }
            MAVLINK_MSG_ID_MISSION_ITEM -> {
                data.also { msg ->
                    msg as msg_mission_item
                    if (currentFlightMode == FlightMode.MISSION_MODE || currentFlightMode == FlightMode.UNKNOWN) {
                        return
                    }
                    val remove = this.runnables[MRequestRunnable]
                    remove?.let {
                        handler.removeCallbacks(it)
                    }
                    val obj =
                        this.map[MDownloadMission]
                    obj?.let {
                        (it as CompletionResultCallback<Int, HEQError>).onData(
                            (msg.seq + 1) * 100 / readPointCount,
                            null
                        )
                        // Unlike the int branch, the item is converted only when a download
                        // callback is stored, and x and y are read as plain degrees.
                        msg2Waypoint(msg)
                        if (msg.seq < readPointCount - 1) {
                            forwardDownload(
                                WaypointMissionDownloadEvent(
                                    (msg.seq + 1) * 100 / readPointCount, null
                                )
                            )
                            readWaypoint(msg.seq + 1)
                        } else {
                            waypointMission = planeMissionBuilder.build()
                            assemblyQGC()
                            this.setCurrentState(WaypointMissionState.READY_TO_EXECUTE)
                            forwardDownload(WaypointMissionDownloadEvent(100, null))
                            writeReadAck()
                            (this.map.remove(MDownloadMission) as CompletionResultCallback<Int, HEQError>?)?.onError(
                                null
                            )
                        }
                    }
                }
            }
            // The outcome depends on cmdType. Type 0 completes an upload (READY_TO_EXECUTE, a 100
            // event, onError(null)) or a clear (empty mission, READY_TO_UPLOAD). Any other type
            // fails the same transfer with TimeOutError.
            MAVLINK_MSG_ID_MISSION_ACK -> {
                data.also { msg ->
                    msg as msg_mission_ack
                    if (msg.type.toInt() == 0) {
                        when (cmdType) {
                            MAVLINK_MSG_ID_MISSION_COUNT -> {
                                this.setCurrentState(WaypointMissionState.READY_TO_EXECUTE)
                                forwardUploadUpdate(
                                    WaypointMissionUploadEvent(
                                        previousState,
                                        currentState,
                                        100,
                                        null
                                    )
                                )
                                // With no stored callback this returns from parse and skips the
                                // cleanup after the when.
                                val callback = map.remove(MUploadMission) ?: return
                                (callback as CompletionResultCallback<Int, HEQError>).onError(
                                    null
                                )
                            }
                            MAVLINK_MSG_ID_MISSION_CLEAR_ALL -> {
                                // Clearing replaces waypointMission with an empty built mission
                                // but leaves missionItemList and actions as they were.
                                waypointMission = WaypointMission.Builder().build()
                                setCurrentState(WaypointMissionState.READY_TO_UPLOAD)
                                forwardExecutionUpdateEvent(
                                    WaypointMissionExecuteEvent(
                                        previousState, currentState, null, null
                                    )
                                )
                                val callback = map.remove(MClearAll) ?: return
                                (callback as CompletionCallback<HEQError>).onError(
                                    null
                                )
                            }
                        }
                    } else {
                        when (cmdType) {
                            MAVLINK_MSG_ID_MISSION_COUNT -> {
                                // A failed upload steps the state back through
                                // setCurrentState(previousState) before listeners are told.
                                this.setCurrentState(previousState)
                                forwardUploadUpdate(
                                    WaypointMissionUploadEvent(
                                        previousState,
                                        currentState,
                                        0,
                                        HEQWaypointError("Mission ack failed", MissionErrorCode.MissionUploadFailed)
                                    )
                                )
                                val callback = map.remove(MUploadMission) ?: return
                                (callback as CompletionResultCallback<Int, TimeOutError>).onError(
                                    TimeOutError()
                                )
                            }
                            MAVLINK_MSG_ID_MISSION_CLEAR_ALL -> {
                                val callback = map.remove(MClearAll) ?: return
                                (callback as CompletionCallback<HEQError>).onError(
                                    TimeOutError()
                                )
                            }
                        }
                    }
                    // Cleanup shared by every ack: a pending download callback is dropped, and
                    // pending clear and item runnables are cancelled. The count runnable is not
                    // cancelled here.
                    map.remove(MDownloadMission)
                    runnables[MClearAll]?.let {
                        handler.removeCallbacks(it)
                    }
                    runnables[MItemIntRunnable]?.let {
                        handler.removeCallbacks(it)
                    }
                }
            }
            // Only cast; nothing is done with this message.
            MAVLINK_MSG_ID_MISSION_SET_CURRENT -> {
                data.also { msg ->
                    msg as msg_mission_set_current
                }
            }

            // Acts only in MISSION_MODE, turning the running seq into a waypoint index. Example:
            // items [wp, photo, wp] with seq 2 give the second wp, which is index 1 among
            // isWaypoint items. A non-waypoint item gives -1, which sends no listener event but
            // still reports onProgress.
            MAVLINK_MSG_ID_MISSION_CURRENT -> {
                data.also { msg ->
                    msg as msg_mission_current
                    if (HEQSDKManager.instance.flightController.flightData.flightMode == FlightMode.MISSION_MODE) {
                        val readWayPointList: List<QGCMissionItem> =
                            missionItemList.filter { it.isWaypoint }
                        // A seq beyond the item list is ignored.
                        if (msg.seq >= missionItemList.size) {
                            return
                        }
                        val currentItem = missionItemList[msg.seq]
                        val index = readWayPointList.indexOf(currentItem)
                        if (index < -1 || index >= waypointMission.getWaypointCount()) {
                            return
                        }
                        val state = WaypointMissionExecuteState()
                        val progress = WaypointV2ExecutionProgress(index, false, state)
                        val event =
                            WaypointMissionExecuteEvent(previousState, currentState, progress, null)
                        if (index >= 0) {
                            forwardExecutionUpdateEvent(event)
                        }
                        // onProgress receives the raw seq and the item count, not the waypoint
                        // index.
                        executeListener?.onProgress(msg.seq, missionItemList.size)
                        for (it in executeListenerList) {
                            it.onProgress(msg.seq, missionItemList.size)
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts one MISSION_ITEM during a download. Navigation commands become waypoints in
     * planeMissionBuilder and items in missionItemList, and a non-zero param1 on a plain waypoint
     * also becomes a hover action. Any other command goes to WaypointActionManager as an action on
     * the previous waypoint.
     */
    private fun msg2Waypoint(msg: msg_mission_item) {
        val waypoint = Waypoint()
        // MISSION_ITEM carries x and y as float degrees, so unlike msgInt2Waypoint nothing is
        // divided by 1e7.
        waypoint.coordinate = LocationCoordinate2D(msg.x.toDouble(), msg.y.toDouble())
        waypoint.altitude = msg.z
        when (msg.command.toLong()) {
            takeOff -> {
                waypoint.type = WaypointType.TAKEOFF
            }
            rTL -> {
                waypoint.type = WaypointType.RETURN_TO_LAUNCH
                // The finish action follows the last RETURN_TO_LAUNCH or LAND item seen.
                planeMissionBuilder.setFinishedAction(WaypointMissionFinishedAction.GO_HOME)
            }
            land -> {
                waypoint.type = WaypointType.LAND
                planeMissionBuilder.setFinishedAction(WaypointMissionFinishedAction.AUTO_LAND)
            }
            waypointCommand -> {
                waypoint.type = WaypointType.WAYPOINT
                val isHoverZero = msg.param1 == 0f

                if (!isHoverZero) {
                    val actionBuilder = WaypointAction.Builder()
                    val hover = HoverActuator()
                    val reachTrigger = WaypointReachTrigger()
                    hover.hoverTime = msg.param1.toInt()
                    // startIndex is read before addWaypoint below, so it equals the index this
                    // waypoint will get. Example: with two waypoints already built, the hover
                    // action points at index 2.
                    reachTrigger.startIndex = planeMissionBuilder.waypoints.size
                    actionBuilder.setTrigger(reachTrigger)
                    actionBuilder.setActuator(hover)
                    actions.add(actionBuilder.build())
                }
            }
            cmdLoiterAlt -> {
                waypoint.type = WaypointType.LOITER_ALT
            }
            else -> {
                // Non-navigation items attach to the last added waypoint (size - 1, so -1 before
                // any waypoint) and return early. They are added neither as waypoints nor to
                // missionItemList.
                val action =
                    WaypointActionManager.parseAction(msg, planeMissionBuilder.waypoints.size - 1)
                action ?: return
                actions.add(action)
                return
            }
        }
        val missionItem = QGCMissionItem()
        missionItem.frame = msg.frame
        missionItem.command = msg.command.toLong()
        missionItem.autocontinue = msg.autocontinue == 1.toShort()
        missionItem.dojumpid = msg.seq
        missionItem.params = arrayListOf(
            msg.param1,
            msg.param2,
            msg.param3,
            msg.param4,
            msg.x,
            msg.y,
            msg.z,
        )
        missionItemList.add(missionItem)//后面解析用
        // A LOITER_ALT that is the last item stays in missionItemList but is not added as a
        // waypoint. Example: readPointCount 5, seq 4 with command cmdLoiterAlt.
        if (msg.seq == readPointCount - 1 && waypoint.type == WaypointType.LOITER_ALT) {
            return
        }
        planeMissionBuilder.addWaypoint(waypoint)
    }

    /**
     * Same conversion as msg2Waypoint, for MISSION_ITEM_INT, whose x and y are integer degrees *
     * 1e7.
     */
    private fun msgInt2Waypoint(msgInt: msg_mission_item_int) {
        val waypoint = Waypoint()
        // Example: x 225000000 becomes 22.5 degrees.
        waypoint.coordinate =
            LocationCoordinate2D(msgInt.x / 1e7, msgInt.y / 1e7)
        waypoint.altitude = msgInt.z
        when (msgInt.command.toLong()) {
            takeOff -> {
                waypoint.type = WaypointType.TAKEOFF
            }
            rTL -> {
                waypoint.type = WaypointType.RETURN_TO_LAUNCH
                planeMissionBuilder.setFinishedAction(WaypointMissionFinishedAction.GO_HOME)
            }
            land -> {
                waypoint.type = WaypointType.LAND
                planeMissionBuilder.setFinishedAction(WaypointMissionFinishedAction.AUTO_LAND)
            }
            waypointCommand -> {
                waypoint.type = WaypointType.WAYPOINT
                val isHoverZero = msgInt.param1 == 0f

                if (!isHoverZero) {
                    val actionBuilder = WaypointAction.Builder()
                    val hover = HoverActuator()
                    val reachTrigger = WaypointReachTrigger()
                    hover.hoverTime = msgInt.param1.toInt()
                    reachTrigger.startIndex = planeMissionBuilder.waypoints.size
                    actionBuilder.setTrigger(reachTrigger)
                    actionBuilder.setActuator(hover)
                    actions.add(actionBuilder.build())
                }
            }
            cmdLoiterAlt -> {
                waypoint.type = WaypointType.LOITER_ALT
            }
            else -> {
                val action =
                    WaypointActionManager.parseAction(
                        msgInt,
                        planeMissionBuilder.waypoints.size - 1
                    )
                action ?: return
                actions.add(action)
                return
            }
        }
        val missionItem = QGCMissionItem()
        missionItem.frame = msgInt.frame
        missionItem.command = msgInt.command.toLong()
        missionItem.autocontinue = msgInt.autocontinue == 1.toShort()
        missionItem.dojumpid = msgInt.seq
        // Coordinates are kept as Float degrees, the same form assemblyQGC writes, so
        // writeWaypoint scales them the same way.
        missionItem.params = arrayListOf(
            msgInt.param1,
            msgInt.param2,
            msgInt.param3,
            msgInt.param4,
            (msgInt.x / 1e7).toFloat(),
            (msgInt.y / 1e7).toFloat(),
            msgInt.z,
        )
        missionItemList.add(missionItem)//后面解析用
        if (msgInt.seq == readPointCount - 1 && waypoint.type == WaypointType.LOITER_ALT) {
            return
        }
        planeMissionBuilder.addWaypoint(waypoint)
    }

    /**
     * The M* values are keys: MDownloadMission, MUploadMission and MClearAll key callbacks in map,
     * while MRequestListRunnable, MRequestRunnable, MCountRunnable, MItemIntRunnable and MClearAll
     * key runnables. The MAVLINK_MSG_ID values are matched against msgid in parse and stored in
     * cmdType.
     */
    companion object {
        private const val cmdLoiterTime = 19L
        private const val CAMERA_TRIGGER_INTERVAL = 214L
        private const val DO_SET_CAM_TRIGG_DIST = 206L
        const val MClearAll = 6
        const val MItemIntRunnable = 5
        const val MCountRunnable = 4
        const val MDownloadMission = 0
        const val MUploadMission = 3

        private const val MRequestRunnable = 2
        private const val MRequestListRunnable = 1
        /**
         * cmdSetMode and cmdPauseMission share the value 176; executeMission and pauseMission
         * differ only in the parameters they send.
         */
        private const val cmdSetMode: Long = 176
        private const val cmdSpeedId: Long = 178
        private const val cmdMissionStart: Long = 300
        private const val cmdStallTake: Long = 2003
        private const val cmdStopImage: Long = 2001
        private const val cmdStartImage: Long = 2000
        private const val cmdStopVideo: Long = 2501
        private const val cmdStartVideo: Long = 2500
        private const val cmdPauseMission: Long = 176
        private const val waypointCommand: Long = 16//航点
        private const val rTL: Long = 20L//返航
        private const val land: Long = 21L//降落
        private const val cmdLoiterAlt: Long = 31L//绕岛盘旋高度
        private const val takeOff: Long = 84L//起飞
        private const val gimbal_control: Long = 205L//云台位置更改

        /**
         * Frame values written into QGCMissionItem.frame: the mission frame for action, RTL and
         * camera items, the relative-altitude int frame for other navigation items.
         */
        private const val MAV_FRAME_MISSION = 2
        private const val MAV_FRAME_GLOBAL_RELATIVE_ALT_INT = 6
        private const val MAV_MODE_FLAG_CUSTOM_MODE_ENABLED = 1

        private const val MAVLINK_MSG_ID_MISSION_ITEM = 39
        private const val MAVLINK_MSG_ID_MISSION_REQUEST = 40
        private const val MAVLINK_MSG_ID_MISSION_SET_CURRENT = 41
        private const val MAVLINK_MSG_ID_MISSION_CURRENT = 42
        private const val MAVLINK_MSG_ID_MISSION_COUNT = 44
        private const val MAVLINK_MSG_ID_MISSION_CLEAR_ALL = 45
        private const val MAVLINK_MSG_ID_MISSION_ACK = 47
        private const val MAVLINK_MSG_ID_MISSION_REQUEST_INT = 51
        private const val MAVLINK_MSG_ID_MISSION_ITEM_INT = 73
    }
}
