/*
 * Turns raw bytes from an IProtocol into MAVLink messages and keeps the shared FlightData current
 * from them. Each byte goes through parse() into the MAVLink Parser, and every complete packet is
 * posted to handler and sent through a chain of components in parseMAV. The first component that
 * claims a packet stops the chain; packets no component claims are handled by the when block, and
 * any left over go to per-message-id listeners. Commands go to an IHEQFlightCore chosen from the
 * autopilot type reported in the heartbeat. After the heartbeat stream reports a connection, a 100
 * ms timer pushes FlightData snapshots to the registered listeners. setProtocol must run before
 * data arrives, because it installs the packet listener and starts heartbeat tracking.
 */
package com.galsatro.drone.fc.mavlink.common

import android.annotation.SuppressLint
import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.comminicate.protocol.IProtocol
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.DeviceNotConnectError
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.BaseFlightController
import com.galsatro.drone.fc.FlightData
import com.galsatro.drone.fc.IBatteryManager
import com.galsatro.drone.fc.ICalibration
import com.galsatro.drone.fc.IHEQFlightCore
import com.galsatro.drone.fc.IMessageListener
import com.galsatro.drone.fc.apm.APMCalibration
import com.galsatro.drone.fc.apm.APMFlightCore
import com.galsatro.drone.fc.bean.FlightParam
import com.galsatro.drone.fc.bean.HEQPosition
import com.galsatro.drone.fc.bean.SatelliteParam
import com.galsatro.drone.fc.bean.SensorStatus
import com.galsatro.drone.fc.bean.SettingParams
import com.galsatro.drone.fc.enums.ConnectionFailSafeBehavior
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.enums.RCInputMode
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.fc.ftp.FTPManager
import com.galsatro.drone.fc.ftp.IFTPManager
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.galsatro.drone.fc.mavlink.components.FlightControllerStatusComponent
import com.galsatro.drone.fc.mavlink.components.HeartBeatComponents
import com.galsatro.drone.fc.message.FCMessage
import com.galsatro.drone.fc.message.FlightControllerMessage
import com.galsatro.drone.fc.message.IHEQMessageListener
import com.galsatro.drone.fc.px4.PX4BatteryManager
import com.galsatro.drone.fc.px4.PX4Calibration
import com.galsatro.drone.fc.px4.PX4FlightCore
import com.galsatro.drone.log.FlightLogManager
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.drone.mission.WaypointMissionOperator
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.galsatro.drone.utils.Utils
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.Parser
import com.ixbenex.common.msg_altitude
import com.ixbenex.common.msg_attitude
import com.ixbenex.common.msg_extended_sys_state
import com.ixbenex.common.msg_file_transfer_protocol
import com.ixbenex.common.msg_gimbal_report
import com.ixbenex.common.msg_mission_ack
import com.ixbenex.common.msg_mission_count
import com.ixbenex.common.msg_mission_current
import com.ixbenex.common.msg_mission_item
import com.ixbenex.common.msg_mission_item_int
import com.ixbenex.common.msg_mission_item_reached
import com.ixbenex.common.msg_mission_request
import com.ixbenex.common.msg_mission_request_int
import com.ixbenex.common.msg_mission_set_current
import com.ixbenex.common.msg_serial_control
import com.ixbenex.common.msg_statustext
import com.ixbenex.heq.msg_transparent_transmission_south
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Serves as the flight controller for MAVLink autopilots and as the IParser that the protocol
 * layer feeds bytes to.
 */
class MavlinkFlightControl : BaseFlightController(), IParser {

    private val TAG = "MavlinkFlightControl"

    /**
     * Keeps its parse state between parse() calls, so one packet may arrive split across several
     * byte arrays.
     */
    private val parser = Parser()

    /**
     * First in the parseMAV chain, so a heartbeat it claims never reaches calibration, battery or
     * flight core handling.
     */
    private val heartBeatComponents = HeartBeatComponents()

    private val ftpManager = FTPManager()

    private val flightControllerStatusComponent = FlightControllerStatusComponent()

    /**
     * Starts as PX4Calibration and is replaced in init when the autopilot type is known, so the
     * calibration property can return a different object before and after the first heartbeat.
     */
    private var mavCalibration: ICalibration = PX4Calibration()

    /**
     * Stays PX4BatteryManager for every autopilot type, unlike mavCalibration and flightCore.
     */
    private val mavBatteryManager: IBatteryManager = PX4BatteryManager()

    private var flightModeListener: ValueChangeListener<FlightMode>? = null

    private val connectListenerList = mutableListOf<ConnectListener>()

    private val flightModeListeners = mutableListOf<ValueChangeListener<FlightMode>>()

    private val flightStatusListenerList = mutableListOf<ValueChangeListener<FlightStatus>>()

    private val flightParamListenerList = mutableListOf<ValueChangeListener<FlightParam>>()

    private val satelliteListenerList = mutableListOf<ValueChangeListener<SatelliteParam>>()

    private val sensorListeners = mutableListOf<ValueChangeListener<SensorStatus>>()

    private val messageListenerList = mutableListOf<IMessageListener>()

    private val heqMessageListenerList = mutableListOf<IHEQMessageListener>()

    private val compositeDisposable = CompositeDisposable()

    private var protocol: IProtocol? = null

    /**
     * Null packets are dropped. Each real packet is posted to handler instead of being parsed
     * inline, so parseMAV and its listeners run on handler's thread, not on the caller of parse().
     */
    private val packetListener = Parser.OnPacketReceiveListener { mavLinkPacket ->
        if (mavLinkPacket == null){
            return@OnPacketReceiveListener
        }
        handler.post {
            parseMAV(mavLinkPacket)
        }
    }

    private var flightPositionListener: ValueChangeListener<HEQPosition>? = null

    private var homePositionListener: ValueChangeListener<HEQPosition>? = null

    private val transparentTransmissionListeners = mutableListOf<ValueChangeListener<ShortArray>>()

    /**
     * Keyed by the MAVLink msgid widened to Long. These listeners only see messages that reach the
     * else branch of parseMAV, so ids consumed by a component or handled by a when case never
     * arrive here.
     */
    private val messageIdListeners = mutableMapOf<Long, MutableList<ValueChangeListener<MAVLinkMessage>>>()

    /**
     * Null until the autopilot subscription in init picks a core. Until then every call made
     * through flightCore?. does nothing, and the result callback passed to it is never invoked.
     */
    private var flightCore: IHEQFlightCore? = null

    private var settingParamsListener: ValueChangeListener<SettingParams>? = null

    private var vtolStatusListener: ValueChangeListener<VTOLStatus>? = null

    private var flightDataPublishDispose: Disposable? = null
    private var heartBeatDisposable: Disposable? = null

    /**
     * Set only by the heartbeat subscription in setProtocol and cleared on heartbeat error or
     * destroy. reboot and addConnectCall read it.
     */
    private var isConnect = false

    /**
     * Counts publish ticks so settings go out on every tenth tick only. It is reset there, so it
     * stays between 0 and 10.
     */
    private var count = 0

    init {
        // Chooses core and calibration from the autopilot value. 12 is the value the log marks as
        // PX4 and 3 the value marked as ArduPilotMega. Any other value leaves the previous core
        // and calibration in place. A repeated value builds a fresh core and calibration each
        // time.
        val disposable = MavlinkPropertyManager.autopilotFlowable.subscribe {
            if (it == 12L){
                Log.e(TAG, "MAV_AUTOPILOT_PX4 Load: ")
                setFlightCore(PX4FlightCore())
                FlightLogManager.getInstance().appendILog("飞控已连接，飞控固件类型：PX4")
                mavCalibration = PX4Calibration()
            }else if (it == 3L){
                Log.e(TAG, "MAV_AUTOPILOT_ARDUPILOTMEGA Load: ")
                FlightLogManager.getInstance().appendILog("飞控已连接，固件类型：APM")
                setFlightCore(APMFlightCore())
                mavCalibration = APMCalibration()
            }

        }
        // Added so that destroy() ends this subscription along with the other disposables.
        compositeDisposable.add(disposable)
    }

    /**
     * Called from the heartbeat subscription each time it reports true. The new disposable
     * replaces the reference in flightDataPublishDispose, and only that reference is disposed on
     * disconnect or destroy.
     */
    private fun startPublish(){
        // The timer ticks on the io scheduler, but the listener calls are moved to the Android
        // main thread. Listeners therefore read flightData there while parseMAV may be writing it
        // from handler.
        flightDataPublishDispose = Observable.interval(
            100L,
            TimeUnit.MILLISECONDS,
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            ++count

            // Every tick resends the current values, changed or not, so listeners get the same
            // snapshot ten times a second until parseMAV updates it.
            vtolStatusListener?.onChange(this.flightData.vtolStatus)
            flightModeListeners.forEach {
                it.onChange(this.flightData.flightMode)
            }
            flightStatusListenerList.forEach {
                it.onChange(this.flightData.flightStatus)
            }
            flightPositionListener?.onChange(this.flightData.flightHEQPosition)
            homePositionListener?.onChange(this.flightData.homeHEQPosition)
            flightParamListenerList.forEach {
                it.onChange(this.flightData.flightParam)
            }
            satelliteListenerList.forEach {
                it.onChange(this.flightData.satelliteParam)
            }
            sensorListeners.forEach {
                it.onChange(this.flightData.sensorStatus)
            }
            // With 100 ms ticks, settingParamsListener fires on ticks 10, 20, 30… which is once a
            // second.
            if (count >= 10) {
                count = 0
                settingParamsListener?.onChange(this.flightData.settingParam)
            }
        }
    }

    /**
     * Sends the packet through the components in a fixed order. The first onMessage that returns
     * true consumes it. Moving a component earlier in the order hides matching packets from every
     * handler after it, including the when block below.
     */
    private fun parseMAV(mavLinkPacket: MAVLinkMessage) {
        // Heartbeats are checked first and end the chain when consumed.
        if (heartBeatComponents.onMessage(mavLinkPacket)) {
            return
        }

        // A packet the calibration claims is logged at error level before returning, so
        // calibration traffic shows up in logcat.
        if (mavCalibration.onMessage(mavLinkPacket)) {
            Log.e(TAG, "onMessage: $mavLinkPacket")
            return
        }
        if (mavBatteryManager.onMessage(mavLinkPacket)) {
            return
        }
        // Only runs once init has set a core. Before that the safe call yields null, the
        // comparison with true fails, and the packet moves on to the status component.
        if (flightCore?.onMessage(mavLinkPacket) == true) {
            return
        }
        if (flightControllerStatusComponent.onMessage(mavLinkPacket)) {
            return
        }
        // Handles the message types that none of the components claimed. Each branch writes to
        // flightData, forwards to another manager, or notifies listeners.
        when (mavLinkPacket.msgid) {

            msg_attitude.MAVLINK_MSG_ID_ATTITUDE -> {
                val msgAttitude = mavLinkPacket as msg_attitude
                // Yaw is converted from radians to degrees by multiplying by 180/π. For example,
                // 1.5708 rad gives about 90.0. Pitch and roll are stored as received.
                flightData.flightParam.yaw = msgAttitude.yaw * 180 / Math.PI.toFloat()
                flightData.flightParam.pitch = msgAttitude.pitch
                flightData.flightParam.roll = msgAttitude.roll
            }


            msg_altitude.MAVLINK_MSG_ID_ALTITUDE -> {
                val altitude = mavLinkPacket as msg_altitude
                flightData.flightParam.altitude = altitude.altitude_relative
            }

            msg_extended_sys_state.MAVLINK_MSG_ID_EXTENDED_SYS_STATE -> {
                val systemStatusMsg = mavLinkPacket as msg_extended_sys_state
                val lastVTOLStatus = flightData.vtolStatus
                // Only vtol_state 4 (stored as FIXED_WING) and 3 (stored as ROTOR) change
                // vtolStatus. Any other value keeps the previous status.
                if (systemStatusMsg.vtol_state.toInt() == 4) {
                    flightData.vtolStatus = VTOLStatus.FIXED_WING
                } else if (systemStatusMsg.vtol_state.toInt() == 3) {
                    flightData.vtolStatus = VTOLStatus.ROTOR
                }
                // A status entry is written to the flight log only when the VTOL status actually
                // changed, so repeated identical reports add nothing to the log.
                if (lastVTOLStatus != flightData.vtolStatus) {
                    FlightLogManager.getInstance().appendStatus(
                        flightData.flightMode,
                        flightData.vtolStatus
                    )
                }
            }

            // The status text goes, in this order, to the flight logs, to raw-text listeners, then
            // to FCMessage.processMessage and HEQ message listeners, and finally to the mission
            // control when it matches a known mission phrase.
            msg_statustext.MAVLINK_MSG_ID_STATUSTEXT -> {
                val msgStatusText = mavLinkPacket as msg_statustext

                val message = msgStatusText.text
                Log.e(TAG, "parseMAV: $message")
                FlightLogManager.getInstance().appendMessage(message)
                FlightLogManager.getInstance().appendDLog(message)
                messageListenerList.forEach {
                    it.onMessage(message)
                }
                val heqMessage: FlightControllerMessage = FCMessage.processMessage(message)
                heqMessageListenerList.forEach {
                    it.onMessage(heqMessage)
                }
                // The match is exact and case-sensitive, so a phrase with extra or missing
                // characters is not forwarded by this block.
                when (message) {
                    "ARMED by mission start command",
                    "ARMED by mission start",
                    "Landing detected",
                    "No valid mission available, refusing takeoff.",
                    "Planned mission fails check. Please upload again",
                    "Mission Storage:Unable to write to microSD",
                    "ERROR: wp index out of bounds" -> {
                        HEQSDKManager.getInstance().missionControl.parseMessage(message)
                    }
                }

                // These phrases are matched by prefix because the autopilot appends details after
                // them. A text matching both the exact list and a prefix would be forwarded twice,
                // but no listed phrase starts with these prefixes.
                if (message.startsWith("Mission start denied")
                    || message.startsWith("Distance between waypoints too far")
                    || message.startsWith("DISARMED by")) {
                    HEQSDKManager.getInstance().missionControl.parseMessage(message)
                }
                // Returns instead of falling out of the when, which has the same effect here
                // because nothing follows the when.
                return
            }

            // The listeners receive the shorts themselves, not bytes, and only the first len
            // entries of data.
            msg_transparent_transmission_south.MAVLINK_MSG_ID_CMD_CAMERA_TO_APP -> {
                val transparentTransmissionSouth = mavLinkPacket as msg_transparent_transmission_south

                val data = transparentTransmissionSouth.data
                // copyOf truncates or zero-pads to len. For example, len 5 keeps data[0..4] and
                // drops the rest of the fixed-size buffer.
                val shortArray = data.copyOf(transparentTransmissionSouth.len)
                val byteArray = ByteArray(shortArray.size) { shortArray[it].toByte() }
                transparentTransmissionListeners.forEach {
                    it.onChange(shortArray)
                }
            }

            // The camera's product name is fetched asynchronously for each gimbal report. If
            // getCamera returns null, the report is ignored.
            msg_gimbal_report.MAVLINK_MSG_ID_GIMBAL_REPORT -> {
                val gimbalData = mavLinkPacket as msg_gimbal_report
                val camera = HEQSDKManager.getInstance().getCamera()
                // The onError branch is empty, so a failed product-name lookup leaves the gimbal
                // angles unchanged.
                camera?.getProductName(object : CompletionResultCallback<String, HEQError> {
                    override fun onError(error: HEQError?) {
                    }

                    override fun onData(data: String, error: HEQError?) {
                        // Gimbal angles are updated only for the product name "HEQ-G640". Other
                        // cameras never get them from this message.
                        if (data == "HEQ-G640") {
                            // Each gimbal angle is the reported delta minus the aircraft's
                            // matching attitude angle at the time the callback runs, which may
                            // come after later attitude packets. For example, delta_angle_x 10
                            // with pitch 2 stores 8.
                            flightData.flightParam.gimbalPitch = gimbalData.delta_angle_x - flightData.flightParam.pitch
                            flightData.flightParam.gimbalYaw = gimbalData.delta_angle_z - flightData.flightParam.yaw
                            flightData.flightParam.gimbalRoll = gimbalData.delta_angle_y - flightData.flightParam.roll
                        }
                    }
                })
            }

            // FTP replies go to the single ftpManager that getFTPManager returns.
            msg_file_transfer_protocol.MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL -> {
                ftpManager.parse(mavLinkPacket as msg_file_transfer_protocol)
            }

            // mission protocol messages are handled by the waypoint mission operator
            msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM,
            msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST,
            msg_mission_set_current.MAVLINK_MSG_ID_MISSION_SET_CURRENT,
            msg_mission_current.MAVLINK_MSG_ID_MISSION_CURRENT,
            msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT,
            msg_mission_item_reached.MAVLINK_MSG_ID_MISSION_ITEM_REACHED,
            msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK,
            msg_mission_request_int.MAVLINK_MSG_ID_MISSION_REQUEST_INT,
            msg_mission_item_int.MAVLINK_MSG_ID_MISSION_ITEM_INT -> {
                (HEQSDKManager.getInstance().missionControl as WaypointMissionOperator).parse(mavLinkPacket)
            }
            else -> {
                // Listeners registered for this msgid through addMessageIdListener are called in
                // the order they were added. A msgid with no list is ignored.
                val listeners = messageIdListeners[mavLinkPacket.msgid.toLong()]
                if (listeners != null) {
                    for (listener in listeners) {
                        listener.onChange(mavLinkPacket)
                    }
                }
            }
        }
    }

    /**
     * Returns the FlightData held by MavlinkPropertyManager, so parseMAV's writes and the
     * publisher's reads go to that shared object rather than to one owned by this controller.
     */
    override val flightData: FlightData
        get() = MavlinkPropertyManager.flightData

    /**
     * Like the other delegating methods, this never calls result when flightCore is still null.
     */
    override fun startTakeoff(result: CompletionCallback<HEQError>) {
        flightCore?.startTakeoff(result)
    }

    override fun cancelTakeoff(result: CompletionCallback<HEQError>) {
    }

    override fun confirmLanding(result: CompletionCallback<HEQError>) {
    }

    override fun stopLanding(result: CompletionCallback<HEQError>) {
    }

    override fun startLanding(result: CompletionCallback<HEQError>) {
        flightCore?.startLanding(result)
    }

    override fun actionWithResult(commandId: Long, result: CompletionResultCallback<Int, HEQError>, vararg values: Float) {
        flightCore?.actionWithResult(commandId, result, *values)
    }

    override fun actionWithoutResult(commandId: Long, values: FloatArray?) {
        flightCore?.actionWithoutResult(commandId, values)
    }

    override fun getExpandCommandValue(commandId: Long, result: CompletionResultCallback<FloatArray, HEQError>) {

    }

    override fun setExpandCommandValue(commandId: Long, result: CompletionResultCallback<Int, HEQError>?, vararg values: Float, retry: Boolean) {
        flightCore?.setExpandCommandValue(commandId, result, *values, retry = retry)
    }

    override fun getVTOLStatus(result: CompletionResultCallback<VTOLStatus, HEQError>) {

    }

    override fun getFlightStatus(result: CompletionResultCallback<FlightStatus, HEQError>) {

    }

    override fun setFlightStatus(flightStatus: FlightStatus, result: CompletionCallback<HEQError>) {

    }

    override fun setVTOLStatus(vtolStatus: VTOLStatus, result: CompletionCallback<HEQError>) {
        flightCore?.setVTOLStatus(vtolStatus, result)
    }

    /**
     * Reports DeviceNotConnectError right away when no heartbeat connection is active, rather than
     * sending a reboot nobody would answer.
     */
    override fun reboot(result: CompletionCallback<HEQError>) {
        if (!isConnect) {
            result.onError(DeviceNotConnectError())
            return
        }
        flightCore?.reboot(result)
    }

    override fun getParam(paramIndex: Int, result: CompletionResultCallback<Float, HEQError>) {

    }

    override fun getParam(paramId: String, result: CompletionResultCallback<Float, HEQError>) {

    }

    override fun requestParamList(result: CompletionResultCallback<Int, HEQError>) {
        flightCore?.requestParamList(result)
    }

    override fun setParam(paramIndex: Int, value: Float, result: CompletionCallback<HEQError>) {

    }

    override fun setParam(paramId: String, value: Float, result: CompletionCallback<HEQError>) {

    }

    /**
     * Null is ignored, but unlike the other add methods duplicates are not filtered, so one
     * listener added twice is called twice per tick.
     */
    override fun addFlightModeCall(flightModeListener: ValueChangeListener<FlightMode>?) {
        if (flightModeListener == null) {
            return
        }
        flightModeListeners.add(flightModeListener)
    }

    override fun removeFlightModeCall(flightModeListener: ValueChangeListener<FlightMode>) {
        flightModeListeners.remove(flightModeListener)
    }

    /**
     * Null and already registered listeners are ignored, so each listener is called at most once
     * per tick.
     */
    override fun addFlightStatusCall(flightStatusListener: ValueChangeListener<FlightStatus>?) {
        if (flightStatusListener == null) {
            return
        }
        if (flightStatusListenerList.contains(flightStatusListener)) {
            return
        }
        flightStatusListenerList.add(flightStatusListener)
    }

    override fun removeFlightStatusCall(flightStatusListener: ValueChangeListener<FlightStatus>) {
        flightStatusListenerList.remove(flightStatusListener)
    }

    /**
     * Holds one listener only. A new call replaces the previous listener, and passing null stops
     * position updates.
     */
    override fun addFlightPositionCall(flightPositionListener: ValueChangeListener<HEQPosition>?) {
        this.flightPositionListener = flightPositionListener
    }

    override fun addHomeCall(homePositionListener: ValueChangeListener<HEQPosition>?) {
        this.homePositionListener = homePositionListener
    }

    override fun setMaxFlightHeight(height: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setMaxFlightHeight(height, result)
    }

    override fun getMaxFlightHeight(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getMaxFlightHeight(result)
    }

    override fun setFixedWingMinHeight(height: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFixedWingMinHeight(height, result)
    }

    override fun getFixedWingMinHeight(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getFixedWingMinHeight(result)
    }

    override fun setMaxFlightRadius(radius: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setMaxFlightRadius(radius, result)
    }

    override fun getMaxFlightRadius(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getMaxFlightRadius(result)
    }

    override fun addFlightParamsCall(flightParamListener: ValueChangeListener<FlightParam>?) {
        if (flightParamListener == null) {
            return
        }
        if (flightParamListenerList.contains(flightParamListener)) {
            return
        }
        flightParamListenerList.add(flightParamListener)
    }

    override fun removeFlightParamsCall(flightParamListener: ValueChangeListener<FlightParam>) {
        flightParamListenerList.remove(flightParamListener)
    }

    override fun setGeofenceLimitBehavior(behavior: GeofenceLimitBehavior, result: CompletionCallback<HEQError>) {
        this.flightCore?.setGeofenceLimitBehavior(behavior, result)
    }

    override fun getGeofenceLimitBehavior(result: CompletionResultCallback<GeofenceLimitBehavior, HEQError>) {
        this.flightCore?.getGeofenceLimitBehavior(result)
    }

    override fun startGoHome(result: CompletionCallback<HEQError>) {
        this.flightCore?.startGoHome(result)
    }

    override fun cancelGoHome(result: CompletionCallback<HEQError>) {
        this.flightCore?.cancelGoHome(result)
    }

    override fun setGoHomeHeightInMeters(meters: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setGoHomeHeightInMeters(meters, result)
    }

    override fun getGoHomeHeightInMeters(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getGoHomeHeightInMeters(result)
    }

    override fun setConnectionFailSafeBehavior(behavior: ConnectionFailSafeBehavior, result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>) {
        this.flightCore?.setConnectionFailSafeBehavior(behavior, result)
    }

    override fun getConnectionFailSafeBehavior(result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>) {
        this.flightCore?.getConnectionFailSafeBehavior(result)
    }

    override fun transparentTransmission(data: ShortArray) {
        flightCore?.transparentTransmission(data)
    }

    /**
     * Duplicates are ignored by equality. Listeners are called from the STATUS-free transparent
     * transmission branch in parseMAV.
     */
    override fun addTransparentTransmissionListener(transparentTransmissionListener: ValueChangeListener<ShortArray>) {
        if (transparentTransmissionListeners.contains(transparentTransmissionListener)) {
            return
        }
       transparentTransmissionListeners.add(transparentTransmissionListener)
    }

    override fun removeTransparentTransmissionListener(transparentTransmissionListener: ValueChangeListener<ShortArray>) {
        transparentTransmissionListeners.remove(transparentTransmissionListener)
    }

    /**
     * Gets the list for the id or creates one, adds the listener if it is not already there, and
     * stores the list back so a newly created list gets kept.
     */
    override fun addMessageIdListener(commandId: Long, messageIdListener: ValueChangeListener<MAVLinkMessage>) {
        val listeners = messageIdListeners[commandId] ?: mutableListOf()
        if (!listeners.contains(messageIdListener)) {
            listeners.add(messageIdListener)
        }
        messageIdListeners[commandId] = listeners
    }

    override fun removeMessageIdListener(commandId: Long, messageIdListener: ValueChangeListener<MAVLinkMessage>) {
        // An id with no list is a no-op. Emptied lists stay in the map.
        val listeners = messageIdListeners[commandId] ?: return
        listeners.remove(messageIdListener)
    }

    /**
     * Sends a shell command inside a SERIAL_CONTROL message through the current protocol. If
     * setProtocol has not run, protocol is null and nothing is sent.
     */
    override fun setVIOHome(location: LocationCoordinate3D) {
        val serialControl = msg_serial_control()
        // For latitude 22.5 and longitude 113.9 the text is "commander set_ekf_origin 22.5 113.9
        // 0" followed by a newline. The altitude argument is always written as 0.
        val data = "commander set_ekf_origin ${location.latitude} ${location.longitude} 0\n"

        val shortArray = ShortArray(data.length)
        var index = 0
        // Each UTF-8 byte is widened into a short in the range 0..255. For example, the signed
        // byte -1 becomes 255, since masking with 0xff drops the sign.
        for (byte in data.toByteArray(Charsets.UTF_8)) {
            shortArray[index] = (byte.toUByte().toInt() and 0xff).toShort()
            index++
        }
        serialControl.data = shortArray
        // count and the array size come from the string length, which equals the UTF-8 byte count
        // for the ASCII text built above.
        serialControl.count = data.length.toShort()
        serialControl.device = 10

        // The flag bits are combined with OR into one short. 0b110 or 0b10000 gives 0b10110, which
        // is 22.
        serialControl.flags = (0b00000110 or 0b00010000).toShort()
        // pack() and encodePacket() are called with safe calls, so a null from either one means
        // nothing is sent.
        serialControl.pack()?.encodePacket()?.let {
            protocol?.send(it)
        }
    }

    override fun addSatelliteCall(satelliteListener: ValueChangeListener<SatelliteParam>) {
        if (satelliteListenerList.contains(satelliteListener)){
            return
        }
        satelliteListenerList.add(satelliteListener)
    }

    override fun removeSatelliteCall(satelliteListener: ValueChangeListener<SatelliteParam>) {
        satelliteListenerList.remove(satelliteListener)
    }

    /**
     * Holds one listener only. Called once a second from the publish loop.
     */
    override fun addSettingParamListener(settingListener: ValueChangeListener<SettingParams>?) {
        this.settingParamsListener = settingListener
    }

    override fun removeSettingParamListener(settingListener: ValueChangeListener<SettingParams>?) {
        this.settingParamsListener = null
    }

    override fun setNoviceModeEnabled(enable: Boolean, result: CompletionCallback<HEQError>) {
        this.flightCore?.setNoviceModeEnabled(enable, result)
    }

    override fun getNoviceModeEnabled(result: CompletionResultCallback<Boolean, HEQError>) {
        this.flightCore?.getNoviceModeEnabled(result)
    }

    override fun setLowBatteryWarningVoltage(voltage: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setLowBatteryWarningVoltage(voltage, result)
    }

    override fun getLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getLowBatteryWarningVoltage(result)
    }

    override fun setSeriousLowBatteryWarningVoltage(voltage: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setSeriousLowBatteryWarningVoltage(voltage, result)
    }

    override fun getSeriousLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getSeriousLowBatteryWarningVoltage(result)
    }

    override fun setLowBatteryWarningThreshold(threshold: Int, result: CompletionCallback<HEQError>) {
        this.flightCore?.setLowBatteryWarningThreshold(threshold, result)
    }

    override fun getLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>) {
        this.flightCore?.getLowBatteryWarningThreshold(result)
    }

    override fun setSeriousLowBatteryWarningThreshold(
        threshold: Int,
        result: CompletionCallback<HEQError>
    ) {
        this.flightCore?.setSeriousLowBatteryWarningThreshold(threshold, result)
    }

    override fun getSeriousLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>) {
        this.flightCore?.getSeriousLowBatteryWarningThreshold(result)
    }

    override fun getHorizontalLevelStatus() {
        this.flightCore?.getHorizontalLevelStatus()
    }

    override fun setAutoCalibrationAirSpeedEnable(enable: Boolean, result: CompletionCallback<HEQError>) {
        this.flightCore?.setAutoCalibrationAirSpeedEnable(enable, result)
    }

    override fun getAutoCalibrationAirSpeedEnabled(result: CompletionResultCallback<Boolean, HEQError>) {
        this.flightCore?.getAutoCalibrationAirSpeedEnabled(result)
    }

    override fun setMagCalibrationSides(
        sides: MagCalibrationSide,
        result: CompletionCallback<HEQError>
    ) {
        this.flightCore?.setMagCalibrationSides(sides, result)
    }

    override fun getMagCalibrationSides(result: CompletionResultCallback<MagCalibrationSide, HEQError>) {
        this.flightCore?.getMagCalibrationSides(result)
    }

    /**
     * Utils.isVTOL picks the parameter. VTOL craft use the cruise speed, everything else uses the
     * rotor cruise speed. getCruiseSpeed makes the same choice, so reads and writes stay paired.
     */
    override fun setCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>) {
        if (Utils.isVTOL()) {
            this.flightCore?.setCruiseSpeed(speed, result)
        } else {
            this.flightCore?.setRotorCruiseSpeed(speed, result)
        }
    }

    override fun getCruiseSpeed(result: CompletionResultCallback<Int, HEQError>) {
        if (Utils.isVTOL()) {
            this.flightCore?.getCruiseSpeed(result)
        } else {
            this.flightCore?.getRotorCruiseSpeed(result)
        }
    }

    /**
     * Track speed reads and writes go to the FPV track speed, the same value that getFpvTrackSpeed
     * and setFpvTrackSpeed use.
     */
    override fun getTrackSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getFpvTrackSpeed(result)
    }

    override fun setTrackSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFpvTrackSpeed(speed, result)
    }

    override fun setVerticalUpSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setVerticalUpSpeed(speed, result)
    }

    override fun getVerticalUpSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getVerticalUpSpeed(result)
    }

    override fun setVerticalDownSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setVerticalDownSpeed(speed, result)
    }

    override fun getVerticalDownSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getVerticalDownSpeed(result)
    }

    override fun setVerticalUpACCSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setVerticalUpACCSpeed(speed, result)
    }

    override fun getVerticalUpACCSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getVerticalUpACCSpeed(result)
    }

    override fun setVerticalDownACCSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setVerticalDownACCSpeed(speed, result)
    }

    override fun getVerticalDownACCSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getVerticalDownACCSpeed(result)
    }

    override fun setGPSHorizonMaxSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setGPSHorizonMaxSpeed(speed, result)
    }

    override fun getGPSHorizonMaxSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getGPSHorizonMaxSpeed(result)
    }

    override fun setRotorDecelerationSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setRotorDecelerationSpeed(speed, result)
    }

    override fun getRotorDecelerationSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getRotorDecelerationSpeed(result)
    }

    override fun setLandSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setLandSpeed(speed, result)
    }

    override fun getLandSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getLandSpeed(result)
    }

    override fun addSensorCall(sensorStatusListener: ValueChangeListener<SensorStatus>?) {
        if (sensorStatusListener == null) {
            return
        }
        if (sensorListeners.contains(sensorStatusListener)) {
            return
        }
        sensorListeners.add(sensorStatusListener)
    }

    override fun removeSensorCall(sensorStatusListener: ValueChangeListener<SensorStatus>) {
        sensorListeners.remove(sensorStatusListener)
    }

    /**
     * Holds one listener only. A later call replaces it.
     */
    override fun addVTOLStatusCall(vtolStatusListener: ValueChangeListener<VTOLStatus>?) {
        this.vtolStatusListener = vtolStatusListener
    }

    override fun setRCInputMode(rcInputMode: RCInputMode, result: CompletionCallback<HEQError>) {
        this.flightCore?.setRCInputMode(rcInputMode, result)
    }

    override fun getRCInputMode(result: CompletionResultCallback<RCInputMode, HEQError>) {
        this.flightCore?.getRCInputMode(result)
    }

    override fun getFlightControllerSN(result: CompletionResultCallback<Int, HEQError>) {
        this.flightCore?.getFlightControllerSN(result)
    }

    override fun setFlightControllerSN(sn: String, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFlightControllerSN(sn, result)
    }

    override fun getRotorCruiseSpeed(result: CompletionResultCallback<Int, HEQError>) {
        this.flightCore?.getRotorCruiseSpeed(result)
    }

    override fun setRotorCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>) {
        this.flightCore?.setRotorCruiseSpeed(speed, result)
    }

    override fun setMissionFirstWaypointDistance(distance: Int, result: CompletionCallback<HEQError>) {
        this.flightCore?.setMissionFirstWaypointDistance(distance, result)
    }

    override fun getMissionFirstWaypointDistance(result: CompletionResultCallback<Int, HEQError>) {
        this.flightCore?.getMissionFirstWaypointDistance(result)
    }

    override fun setMissionMaxDistance(height: Int, result: CompletionCallback<HEQError>) {
        this.flightCore?.setMissionMaxDistance(height, result)
    }

    override fun getMissionMaxDistance(result: CompletionResultCallback<Int, HEQError>) {
        this.flightCore?.getMissionMaxDistance(result)
    }

    override fun setDataLinkLossAction(action: MissionDataLinkLossAction, result: CompletionCallback<HEQError>) {
        this.flightCore?.setDataLinkLossAction(action, result)
    }

    override fun getDataLinkLossAction(result: CompletionResultCallback<MissionDataLinkLossAction, HEQError>) {
        this.flightCore?.getDataLinkLossAction(result)
    }

    override fun setFpvTrackType(type: TrackType, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFpvTrackType(type, result)
    }

    override fun getFpvTrackType(result: CompletionResultCallback<TrackType, HEQError>) {
        this.flightCore?.getFpvTrackType(result)
    }

    override fun setFpvTrackSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFpvTrackSpeed(speed, result)
    }

    override fun getFpvTrackSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getFpvTrackSpeed(result)
    }

    override fun setFpvTrackPitchMax(pitchMax: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFpvTrackPitchMax(pitchMax, result)
    }

    override fun getFpvTrackPitchMax(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getFpvTrackPitchMax(result)
    }

    override fun setFpvTrackRollP(rollP: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFpvTrackRollP(rollP, result)
    }

    override fun getFpvTrackRollP(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getFpvTrackRollP(result)
    }

    override fun setFpvTrackYawP(yawP: Float, result: CompletionCallback<HEQError>) {
        this.flightCore?.setFpvTrackYawP(yawP, result)
    }

    override fun getFpvTrackYawP(result: CompletionResultCallback<Float, HEQError>) {
        this.flightCore?.getFpvTrackYawP(result)
    }

    override fun setLoiterWithLocation(location: LocationCoordinate3D, result: CompletionCallback<HEQError>) {
        this.flightCore?.setLoiterWithLocation(location, result)
    }

    /**
     * Returns whichever calibration init last installed, so callers should fetch it again after
     * the autopilot type is known rather than keep the first result.
     */
    override val calibration: ICalibration
        get() = mavCalibration

    override val batteryManager: IBatteryManager
        get() = mavBatteryManager

    /**
     * Returns the SDK-wide mission control, the same object parseMAV sends mission messages and
     * mission status texts to.
     */
    override val missionManager: IMissionControl
        get() = HEQSDKManager.getInstance().missionControl

    /**
     * One FTPManager per controller, so the replies parseMAV hands it reach the running upload.
     */
    override fun getFTPManager(): IFTPManager {
        return ftpManager
    }

    override fun addMessageListener(messageListener: IMessageListener) {
        if (messageListenerList.contains(messageListener)) {
            return
        }
        messageListenerList.add(messageListener)
    }

    override fun removeMessageListener(messageListener: IMessageListener) {
        messageListenerList.remove(messageListener)
    }

    override fun addHEQMessageListener(messageListener: IHEQMessageListener) {
        if (heqMessageListenerList.contains(messageListener)) {
            return
        }
        heqMessageListenerList.add(messageListener)
    }

    override fun removeHEQMessageListener(messageListener: IHEQMessageListener) {
        heqMessageListenerList.remove(messageListener)
    }

    /**
     * Registers this object as the protocol's parser, attaches packetListener to the MAVLink
     * parser, and subscribes to the heartbeat stream. Calling it again replaces
     * heartBeatDisposable without disposing the earlier subscription.
     */
    @SuppressLint("CheckResult")
    override fun setProtocol(protocol: IProtocol) {
        this.protocol = protocol
        this.protocol?.setParse(this)
        parser.setListener(packetListener)
        // On a stream error, the handler pushes false back into the heartbeat processor, stops
        // publishing, clears isConnect and notifies disconnect listeners. retry() then
        // resubscribes, so the subscription continues after an error.
        heartBeatDisposable = MavlinkPropertyManager.heartbeatFlowable.doOnError {
            MavlinkPropertyManager.heartbeatProcessor.onNext(false)
            flightDataPublishDispose?.dispose()
            isConnect = false
            FlightLogManager.getInstance().appendILog("飞控断开连接")
            connectListenerList.forEach {
                it.onDisconnect()
            }
        }.retry().subscribe {
            // Only true values act. Listeners are notified before isConnect is set, so a listener
            // that calls isConnected during onConnect still reads false.
            if (it) {
                FlightLogManager.getInstance().appendILog("飞控已连接")
                connectListenerList.forEach {
                    it.onConnect()
                }
                isConnect = true
                startPublish()
            }
        }
    }

    /**
     * Replaces the core used by every delegating method from then on. init calls it whenever the
     * autopilot type is reported.
     */
    override fun setFlightCore(flightCore: IHEQFlightCore) {
        this.flightCore = flightCore
    }

    /**
     * Uses the version cached in MavlinkPropertyManager when it is non-empty and not "UNKNOWN".
     * Otherwise the flight core is asked, and with no core the callback never fires.
     */
    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        val version = MavlinkPropertyManager.firmwareVersion
        if (version.isNotEmpty()&&version != "UNKNOWN"){
            result.onData(version, null)
        }else{
            flightCore?.getVersion(result)
        }

    }

    override val isConnected: Boolean
        get() = isConnect

    /**
     * A listener added while already connected gets onConnect at once and then stays registered
     * for later events. Duplicates are not filtered.
     */
    override fun addConnectCall(listener: ConnectListener?) {
        if (isConnect&&listener!=null){
            listener.onConnect()
        }
        if (listener != null) {
            connectListenerList.add(listener)
        }
    }

    override fun removeConnectCall(listener: ConnectListener?) {
        if (listener != null) {
            connectListenerList.remove(listener)
        }
    }


    /**
     * Bytes are fed one at a time. A packet that ends in this array is delivered to the listener
     * set in setProtocol, and any partial packet carries over to the next call.
     */
    override fun parse(data: ByteArray) {
        data.forEach {
            parser.mavlink_parse_char(it.toInt())
        }
    }

    /**
     * Stops all three subscriptions and drops the listeners. isConnect is cleared directly, so no
     * onDisconnect callback fires.
     */
    override fun destroy() {
        // Disposing the composite ends the autopilot subscription from init. A disposed
        // CompositeDisposable also disposes anything added to it later.
        compositeDisposable.dispose()
        isConnect = false
        heartBeatDisposable?.dispose()
        flightDataPublishDispose?.dispose()
        flightDataPublishDispose = null
        flightModeListeners.clear()
        connectListenerList.clear()
        messageListenerList.clear()
        heqMessageListenerList.clear()
        flightParamListenerList.clear()
        flightStatusListenerList.clear()
        satelliteListenerList.clear()
        vtolStatusListener = null
        flightModeListener = null
        flightPositionListener = null
        homePositionListener = null
        heartBeatDisposable = null
        sensorListeners.clear()
    }


    /**
     * Always reports "HEQ" without asking the aircraft.
     */
    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData("HEQ", null)
    }

    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        TODO("Not yet implemented")
    }
}
