/*
 * Connects the SDK's flight-controller interface to a PX4 autopilot over MAVLink. Settings become
 * named parameter reads and writes through ParamComponents, and actions become numbered MAVLink
 * commands through CommandComponent. Both return RxJava streams, and every subscription they
 * produce goes into one CompositeDisposable. Outcomes are reported through CompletionCallback,
 * where onError(null) marks success. Incoming messages reach onMessage, which offers each one to
 * the parameter, command and CH4 payload components in turn. Integer-typed parameters are sent as
 * a float whose four bytes are the integer's bytes, while plain numeric settings are sent as
 * ordinary float values.
 */
package com.galsatro.drone.fc.px4

import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.CommandForbidden
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.IHEQFlightCore
import com.galsatro.drone.fc.enums.ConnectionFailSafeBehavior
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.enums.RCInputMode
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.fc.mavlink.components.CommandComponent
import com.galsatro.drone.fc.mavlink.components.ParamComponents
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.galsatro.drone.payload.ch4.CH4Payload
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_param_value
import com.ixbenex.heq.msg_transparent_transmission_north

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.nio.ByteBuffer

/**
 * Every public setter or getter starts its own asynchronous request and returns at once; the
 * outcome arrives later through the callback passed in.
 */
class PX4FlightCore : IHEQFlightCore {
    private val paramComponents = ParamComponents(12L)

    private val commandComponents = CommandComponent()

    private val cH4Component = CH4Payload.getInstance()

    /**
     * Holds the last-read board offsets for the X, Y and Z axes, in that order. NaN means that
     * axis has not been read yet, and isLevelCalibrated can report that as UNKNOWN.
     */
    private val horizontalValue = floatArrayOf(Float.NaN, Float.NaN, Float.NaN)

    /**
     * Holds every subscription started in this class, so all in-flight requests can be disposed
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Collects the parameter values gathered by requestParamList, at most one per parameter id;
     * its size is the numerator of the progress percentage.
     */
    private val paramList = mutableListOf<msg_param_value>()
    /**
     * Holds the subscription of the running parameter-list download separately, so a new request
     * can dispose the previous one.
     */
    private var requestParamListDispose: Disposable? = null


    /**
     * Writes one named parameter. A null stream from ParamComponents means the name is not
     * supported, and result gets PropertyNotSupport at once. Otherwise ActionErrorConsumer reports
     * a failure to result before onErrorComplete ends the stream quietly, so subscribe needs no
     * error handler of its own. ParamDisposable receives the success value together with onValue
     * and result.
     */
    protected fun setParam(
        identifier: String,
        value: Float,
        result: CompletionCallback<HEQError>,
        onValue: ((Float) -> Unit)? = null,
    ) {
        val single = this.paramComponents.setParam(identifier, value)
        if (single != null) {
            val disposable = single
                .doOnError(ActionErrorConsumer(result))
                .onErrorComplete()
                .subscribe(ParamDisposable(onValue, result))
            this.compositeDisposable.add(disposable)
        } else {
            result.onError(PropertyNotSupport())
        }
    }


    /**
     * Reads one named parameter with the same error wiring as setParam, except that a successful
     * value goes only to ReadParamConsumer with onValue.
     */
    protected fun readParam(
        identifier: String,
        result: CompletionCallback<HEQError>,
        onValue: ((Float) -> Unit)? = null,
    ) {
        // When the read succeeds, only onValue is invoked. result is reached here only when the
        // parameter is unsupported or the read times out, so callers pass a callback that wraps
        // result.
        val single = this.paramComponents.readParam(identifier)
        if (single != null) {
            val disposable = single
                .doOnError(ActionErrorConsumer(result))
                .onErrorComplete()
                .subscribe(ReadParamConsumer(onValue))
            this.compositeDisposable.add(disposable)
        } else {
            Log.e("TAG", "readParam:不支持的参数 $identifier ")
            result.onError(PropertyNotSupport())
        }
    }

    /**
     * Sends a command whose reply carries an Int value, which ActionWithResultDataConsumer hands
     * to result.
     */
    override fun actionWithResult(
        commandId: Long,
        result: CompletionResultCallback<Int, HEQError>,
        vararg values: Float,
    ) {
        // Errors are reported to result through doOnError and then end the stream quietly.
        val disposable = this.commandComponents.actionWithResult(commandId, values)
            .doOnError(ActionWithResultErrorConsumer(result))
            .onErrorComplete()
            .subscribe(ActionWithResultDataConsumer(result))
        this.compositeDisposable.add(disposable)
    }

    /**
     * Fire-and-forget form: the command is handed to CommandComponent with no subscription here
     * and no callback.
     */
    override fun actionWithoutResult(commandId: Long, values: FloatArray?) {
        this.commandComponents.actionWithoutResult(commandId, values)
    }


    /**
     * Sends a command and reports only completion. retryCount is passed through to
     * CommandComponent and defaults to 2. Failures reach result through
     * ActionWithoutResultErrorConsumer. The empty error lambda on subscribe is still needed,
     * because without it RxJava would raise OnErrorNotImplementedException through RxJavaPlugins.
     * When result is null, nothing is reported.
     */
    fun actionWithoutResult(
        commandId: Long,
        result: CompletionCallback<HEQError>?,
        values: FloatArray? = null,
        retryCount: Long = 2,
    ) {
        val disposable = this.commandComponents.actionWithoutResult(commandId, values, retryCount)
            .doOnError(ActionWithoutResultErrorConsumer(result))
            .subscribe({
                result?.onError(null)
            }) {}
        this.compositeDisposable.add(disposable)
    }

    /**
     * Has the same shape as the actionWithoutResult overload, but goes through
     * CommandComponent.action and reports failures with ActionErrorConsumer. The named flight
     * actions below, such as landing, return home and reboot, use it.
     */
    fun action(
        commandId: Long,
        result: CompletionCallback<HEQError>?,
        values: FloatArray? = null,
        retryCount: Long = 2,
    ) {
        val disposable = this.commandComponents.action(commandId, values, retryCount)
            .doOnError(ActionErrorConsumer(result))
            .subscribe({
                result?.onError(null)
            }) {}
        this.compositeDisposable.add(disposable)
    }

    /**
     * Downloads the full parameter list and reports progress as a percentage. Each call empties
     * paramList and disposes any earlier download first, so a restarted download does not mix its
     * values with an older one.
     */
    override fun requestParamList(result: CompletionResultCallback<Int, HEQError>) {
        this.paramList.clear()
        this.requestParamListDispose?.dispose()
        this.requestParamListDispose = this.paramComponents.requestParamList()
            .subscribe {
                // A value whose id is already in paramList is not added again, so a repeated
                // message leaves the progress unchanged.
                val existing = this.paramList.firstOrNull { f -> f.getParam_Id() == it.param_Id }
                if (existing == null) {
                    this.paramList.add(it)
                }
                // Progress uses integer division. With 50 distinct parameters received out of a
                // reported param_count of 200, 50 * 100 / 200 gives 25, and the value reaches 100
                // once every parameter has arrived.
                result.onData(paramList.size * 100 / it.param_count, null)
            }
        // The download is also added to compositeDisposable, so a bulk dispose cancels it as well.
        this.requestParamListDispose?.let { this.compositeDisposable.add(it) }
    }

    /**
     * Param 1 of the takeoff command is -1, params 4 to 6 (yaw, latitude, longitude) are NaN, and
     * param 7, the altitude, is 0. concatWith subscribes to its second source only after the first
     * completes, so the arm command with 1 goes out only after the takeoff command succeeds. A
     * takeoff failure goes to TakeoffTimeoutConsumer, and no arm command is sent.
     */
    override fun startTakeoff(result: CompletionCallback<HEQError>) {
        // MAV_CMD_NAV_TAKEOFF, then MAV_CMD_COMPONENT_ARM_DISARM
        val disposable = this.commandComponents.action(
            22L,
            floatArrayOf(
                -1f,
                0f,
                0f,
                Float.NaN,
                Float.NaN,
                Float.NaN,
                0f
            )
        )
            .concatWith { this.action(400L, result, floatArrayOf(1f)) }
            .doOnError(TakeoffTimeoutConsumer(result))
            .subscribe({
                result.onError(null)
            }) {}
        this.compositeDisposable.add(disposable)
    }

    override fun cancelTakeoff(result: CompletionCallback<HEQError>) {

    }

    override fun startLanding(result: CompletionCallback<HEQError>) {
        // MAV_CMD_NAV_LAND
        this.action(21L, result)
    }

    override fun confirmLanding(result: CompletionCallback<HEQError>) {

    }

    override fun stopLanding(result: CompletionCallback<HEQError>) {
    }

    /**
     * The height is written to the HeightLimit parameter as a plain float. MaxFlightHeightSetter
     * is constructed with the requested height, whereas every other setter callback here is passed
     * without being constructed.
     */
    override fun setMaxFlightHeight(height: Float, result: CompletionCallback<HEQError>) {
        this.setParam("HeightLimit", height, result, MaxFlightHeightSetter(height))
    }

    override fun getMaxFlightHeight(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("HeightLimit", result, MaxFlightHeightCallback(result))
    }

    override fun setMaxFlightRadius(radius: Float, result: CompletionCallback<HEQError>) {
        this.setParam("DistanceLimit", radius, result, MaxFlightRadiusSetter)
    }

    override fun getMaxFlightRadius(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("DistanceLimit", result, MaxFlightRadiusCallback(result))
    }

    override fun startGoHome(result: CompletionCallback<HEQError>) {
        // MAV_CMD_NAV_RETURN_TO_LAUNCH
        this.action(20L, result)
    }

    /**
     * Leaving return-to-home is done by switching flight mode, with 1 and 3 as the first two
     * parameters of the mode command.
     */
    override fun cancelGoHome(result: CompletionCallback<HEQError>) {
        // MAV_CMD_DO_SET_MODE
        this.action(176L, result, floatArrayOf(1f, 3f))
    }

    override fun setGoHomeHeightInMeters(meters: Float, result: CompletionCallback<HEQError>) {
        this.setParam("GoHomeHeight", meters, result, GoHomeHeightInMetersSetter)
    }


    override fun getGoHomeHeightInMeters(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("GoHomeHeight", result, GetGoHomeHeightInMetersCallback(result))
    }

    /**
     * Only FIXED_WING and ROTOR send a transition. Any other status sends no command and leaves
     * result uncalled.
     */
    override fun setVTOLStatus(vtolStatus: VTOLStatus, result: CompletionCallback<HEQError>) {
//    MAV_CMD_DO_VTOL_TRANSITION  3000
//    transition/转换类型 	到达状态 	航点序号 	Reserved 	Reserved 	Reserved 	Reserved
//    4 	on fixed wing 	None 	None 	None 	None 	None 	None
//    3 	on rotor 	None 	None 	None 	None 	None 	None
        when (vtolStatus) {
            VTOLStatus.FIXED_WING -> this.action(
                3000L,
                result,
                floatArrayOf(4f)
            )
            VTOLStatus.ROTOR -> this.action(
                3000L,
                result,
                floatArrayOf(3f)
            )
            else -> {
            }
        }
    }

    override fun getVTOLStatus(result: CompletionResultCallback<VTOLStatus, HEQError>) {

    }

    /**
     * Answers synchronously from the flight data already held in MavlinkPropertyManager; no
     * request is sent to the autopilot.
     */
    override fun getFlightStatus(result: CompletionResultCallback<FlightStatus, HEQError>) {
        result.onData(MavlinkPropertyManager.flightData.flightStatus, null)
    }

    override fun setFlightStatus(flightStatus: FlightStatus, result: CompletionCallback<HEQError>) {
    }

    /**
     * Routes a caller's raw command. With a result callback, actionWithResult is used so the reply
     * value comes back. Without one, the command goes through actionWithoutResult with 2 retries
     * when retry is true and 0 otherwise. retry only affects that second path.
     */
    override fun setExpandCommandValue(
        commandId: Long,
        result: CompletionResultCallback<Int, HEQError>?,
        vararg values: Float,
        retry: Boolean,
    ) {
        if (result != null) {
            this.actionWithResult(commandId, result, *values)
        } else {
            this.actionWithoutResult(commandId, null, values, if (retry) 2L else 0L)
        }
    }

    override fun getExpandCommandValue(commandId: Long, result: CompletionResultCallback<FloatArray, HEQError>) {

    }

    /**
     * Only WARNING is distinguished, and every other behavior sends 3. The chosen integer is
     * packed into four bytes and read back as a float, so the parameter carries the integer's bits
     * rather than the float value 1.0 or 3.0.
     */
    override fun setGeofenceLimitBehavior(behavior: GeofenceLimitBehavior, result: CompletionCallback<HEQError>) {
//        0：无动作
//        1：报警
//        2：返航
//        3：降落
//        4：急停，或者急停
        val bs = when (behavior) {
            GeofenceLimitBehavior.WARNING -> {
                NumberUtils.int2ByteArray(1)
            }
            else -> {
                NumberUtils.int2ByteArray(3)
            }
        }
        this.setParam("FenceAction", ByteBuffer.wrap(bs).float, result, GeofenceLimitBehaviorSetter)
    }

    override fun getGeofenceLimitBehavior(result: CompletionResultCallback<GeofenceLimitBehavior, HEQError>) {
        this.readParam("FenceAction", result, GetGeofenceLimitBehaviorCallback(result))
    }

    /**
     * Writes the same FailsafeAction parameter as setDataLinkLossAction, so whichever setter runs
     * last decides the stored value for both settings.
     */
    override fun setConnectionFailSafeBehavior(
        behavior: ConnectionFailSafeBehavior,
        result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>,
    ) {
//        FAILSAFE_ACT 失控保护行为。
//        0：不做动作
//        1：降落
//        2: RTL
//        3：保持当前位置 or RTL
//        最大值：6 恢复默认设置 = 0
//        类型：INT32
        this.setParam(
            "FailsafeAction",
            ByteBuffer.wrap(NumberUtils.int2ByteArray(when (behavior) {
                // LANDING and HOVER both send 1, and every other behavior sends 3. The parameter
                // is INT32, so the int's bit pattern is sent, as in setDataLinkLossAction.
                ConnectionFailSafeBehavior.LANDING, ConnectionFailSafeBehavior.HOVER -> 1
                else -> 3
            })).float,
            result
        )
    }

    /**
     * Reads FailsafeAction and subscribes GetConnectionFailSafeBehaviorConsumer straight to the
     * stream, without the doOnError and onErrorComplete wrapping that readParam adds.
     */
    override fun getConnectionFailSafeBehavior(
        result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>,
    ) {
        val single = this.paramComponents.readParam("FailsafeAction")
        if (single != null) {
            val disposable = single.subscribe(GetConnectionFailSafeBehaviorConsumer(result))
            this.compositeDisposable.add(disposable)
        } else {
            result.onError(PropertyNotSupport())
        }
    }

    override fun setLowBatteryWarningVoltage(voltage: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport()) // PX4 warns by percentage (the thresholds)
    }

    override fun getLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport()) // PX4 warns by percentage (the thresholds)
    }

    /**
     * The threshold is a percentage sent as a fraction: 20 becomes 0.2, and 100 becomes 1.0.
     */
    override fun setLowBatteryWarningThreshold(threshold: Int, result: CompletionCallback<HEQError>) {
        this.setParam("LowBatteryWarningThreshold", threshold / 100f, result, LowBatteryWarningThresholdSetter)
    }

    override fun getLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>) {
        this.readParam("LowBatteryWarningThreshold", result, GetLowBatteryWarningThresholdCallback(result))
    }

    override fun setSeriousLowBatteryWarningVoltage(voltage: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport()) // PX4 warns by percentage (the thresholds)
    }

    override fun getSeriousLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport()) // PX4 warns by percentage (the thresholds)
    }

    /**
     * Uses the same percent-to-fraction scaling as setLowBatteryWarningThreshold, so 10 is sent as
     * 0.1.
     */
    override fun setSeriousLowBatteryWarningThreshold(threshold: Int, result: CompletionCallback<HEQError>) {
        this.setParam(
            "SeriousLowBatteryWarningThreshold",
            threshold / 100f,
            result,
            SeriousLowBatteryWarningThresholdSetter
        )
    }

    override fun getSeriousLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>) {
        this.readParam(
            "SeriousLowBatteryWarningThreshold",
            result,
            SeriousLowBatteryWarningThresholdCallback(result)
        )
    }

    /**
     * The speed is converted with toFloat, so 18 is sent as the float 18.0, unlike the
     * integer-typed parameters that carry raw int bits.
     */
    override fun setCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>) {
        this.setParam("FixedWindAirspeedCruise", speed.toFloat(), result, CruiseSpeedSetter)
    }

    override fun getCruiseSpeed(result: CompletionResultCallback<Int, HEQError>) {
        this.readParam("FixedWindAirspeedCruise", result, GetCruiseSpeedCallback(result))
    }

    override fun setRotorCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>) {
        this.setParam("AirspeedCruise", speed.toFloat(), result, RotorCruiseSpeedSetter)
    }

    override fun getRotorCruiseSpeed(result: CompletionResultCallback<Int, HEQError>) {
        this.readParam("AirspeedCruise", result, RotorCruiseSpeedCallback(result))
    }

    override fun setFixedWingMinHeight(height: Float, result: CompletionCallback<HEQError>) {
        this.setParam("FixedWindSafeHeight", height, result, FixedWingMinHeightSetter)
    }

    override fun getFixedWingMinHeight(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("FixedWindSafeHeight", result, GetFixedWingMinHeightCallback(result))
    }

    override fun setMissionFirstWaypointDistance(distance: Int, result: CompletionCallback<HEQError>) {
        this.setParam("MissionFirstWaypointMaxDistance", distance.toFloat(), result, MissionFirstWaypointDistanceSetter)
    }

    override fun getMissionFirstWaypointDistance(result: CompletionResultCallback<Int, HEQError>) {
        this.readParam("MissionFirstWaypointMaxDistance", result, MissionFirstWaypointDistanceCallback(result))
    }

    override fun setMissionMaxDistance(height: Int, result: CompletionCallback<HEQError>) {
        this.setParam("MissionWaypointMaxDistance", height.toFloat(), result, MissionMaxDistanceSetter)
    }

    override fun getMissionMaxDistance(result: CompletionResultCallback<Int, HEQError>) {
        this.readParam("MissionWaypointMaxDistance", result, MissionMaxDistanceCallback(result))
    }

    /**
     * Each action maps to the integer listed above and is sent as raw int bits. Any action not
     * listed falls back to 2, the same code as RETURN.
     */
    override fun setDataLinkLossAction(action: MissionDataLinkLossAction, result: CompletionCallback<HEQError>) {
//        0：不做动作
//        1：悬停
//        2: RTL
//        3：降落；
//        4：终止任务，切姿态
//        类型：INT32
        val bs = when (action) {
            MissionDataLinkLossAction.DISABLE -> NumberUtils.int2ByteArray(0)
            MissionDataLinkLossAction.HOLD -> NumberUtils.int2ByteArray(1)
            MissionDataLinkLossAction.RETURN -> NumberUtils.int2ByteArray(2)
            MissionDataLinkLossAction.Landing -> NumberUtils.int2ByteArray(3)
            MissionDataLinkLossAction.TERMINATE -> NumberUtils.int2ByteArray(4)
            else -> NumberUtils.int2ByteArray(2)
        }
        this.setParam(
            "FailsafeAction",
            ByteBuffer.wrap(bs).float,
            result,
            DataLinkLossActionSetter
        )
    }

    override fun getDataLinkLossAction(result: CompletionResultCallback<MissionDataLinkLossAction, HEQError>) {
        this.readParam("FailsafeAction", result, GetDataLinkLossActionCallback(result))
    }

    /**
     * toInt truncates toward zero, so 2.7 is sent as the bits of 2 and any fractional part of the
     * speed is dropped.
     */
    override fun setFpvTrackSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam(
            "FPVTrackSpeed",
            ByteBuffer.wrap(NumberUtils.int2ByteArray(speed.toInt())).float,
            result,
            FpvTrackSpeedSetter
        )
    }

    override fun getFpvTrackSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("FPVTrackSpeed", result, GetFpvTrackSpeedCallback(result))
    }

    /**
     * The enum's value is packed as raw int bits, the same encoding as setRCInputMode.
     */
    override fun setFpvTrackType(type: TrackType, result: CompletionCallback<HEQError>) {
        this.setParam(
            "FPVTrackType",
            ByteBuffer.wrap(NumberUtils.int2ByteArray(type.value)).float,
            result,
            FpvTrackTypeSetter
        )
    }

    override fun getFpvTrackType(result: CompletionResultCallback<TrackType, HEQError>) {
        this.readParam("FPVTrackType", result, GetFpvTrackTypeCallback(result))
    }

    override fun setFpvTrackPitchMax(pitchMax: Float, result: CompletionCallback<HEQError>) {
        this.setParam("FPVTrackPitchMax", pitchMax, result, FpvTrackPitchMaxSetter)
    }

    override fun getFpvTrackPitchMax(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("FPVTrackPitchMax", result, GetFpvTrackPitchMaxCallback(result))
    }

    override fun setFpvTrackRollP(rollP: Float, result: CompletionCallback<HEQError>) {
        this.setParam("FPVTrackRollP", rollP, result, FpvTrackRollPSetter)
    }

    override fun getFpvTrackRollP(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("FPVTrackRollP", result, GetFpvTrackRollPCallback(result))
    }

    override fun setFpvTrackYawP(yawP: Float, result: CompletionCallback<HEQError>) {
        this.setParam("FPVTrackYawP", yawP, result, FpvTrackYawPSetter)
    }

    override fun getFpvTrackYawP(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("FPVTrackYawP", result, GetFpvTrackYawPCallback(result))
    }

    /**
     * The Boolean becomes the plain float value 1.0 or 0.0, not int bits.
     */
    override fun setNoviceModeEnabled(enable: Boolean, result: CompletionCallback<HEQError>) {
        this.setParam("NoviceModeEnabled", if (enable) 1f else 0f, result, NoviceModeEnabledSetter)
    }

    override fun getNoviceModeEnabled(result: CompletionResultCallback<Boolean, HEQError>) {
        // Read directly, so any failure goes to NoviceModeEnabledConsumer rather than to a
        // separate onValue callback.
        val single = this.paramComponents.readParam("NoviceModeEnabled")
        if (single != null) {
            val disposable = single.subscribe(NoviceModeEnabledConsumer(result))
            this.compositeDisposable.add(disposable)
        } else {
            result.onError(PropertyNotSupport())
        }
    }

    override fun setAutoCalibrationAirSpeedEnable(enable: Boolean, result: CompletionCallback<HEQError>) {
        this.setParam("AutoAirspeedCalibration", if (enable) 1f else 0f, result, AutoCalibrationAirSpeedEnableSetter)
    }

    override fun getAutoCalibrationAirSpeedEnabled(result: CompletionResultCallback<Boolean, HEQError>) {
        this.readParam("AutoAirspeedCalibration", result, GetAutoCalibrationAirSpeedEnabledCallback(result))
    }

    /**
     * The enum's value is sent as a plain float rather than as int bits, and no onValue callback
     * is given.
     */
    override fun setMagCalibrationSides(sides: MagCalibrationSide, result: CompletionCallback<HEQError>) {
        this.setParam("CalibrationMagSides", sides.value.toFloat(), result)
    }

    override fun getMagCalibrationSides(result: CompletionResultCallback<MagCalibrationSide, HEQError>) {
        this.readParam("CalibrationMagSides", result, MagCalibrationSideCallback(result))
    }

    override fun setVerticalUpSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam("RotorVelUPSpeed", speed, result, VerticalUpSpeedSetter)
    }

    override fun getVerticalUpSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("RotorVelUPSpeed", result, VerticalUpSpeedCallback(result))
    }

    override fun setVerticalDownSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam("RotorVelDownSpeed", speed, result, VerticalDownSpeedSetter)
    }

    override fun getVerticalDownSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("RotorVelDownSpeed", result, VerticalDownSpeedCallback(result))
    }

    override fun setVerticalUpACCSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam("RotorVelUpACCSpeed", speed, result, VerticalUpACCSpeedSetter)
    }

    override fun getVerticalUpACCSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("RotorVelUpACCSpeed", result, VerticalUpAccSpeedCallback(result))
    }

    override fun setVerticalDownACCSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam("RotorVelDownACCSpeed", speed, result, VerticalDownACCSpeedSetter)
    }

    override fun getVerticalDownACCSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("RotorVelDownACCSpeed", result, VerticalDownAccSpeedCallback(result))
    }

    override fun setGPSHorizonMaxSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam("RotorPositionHorMaxSpeed", speed, result, GPSHorizonMaxSpeedSetter)
    }

    override fun getGPSHorizonMaxSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("RotorPositionHorMaxSpeed", result, GetGpsHorizonMaxSpeedCallback(result))
    }

    override fun setRotorDecelerationSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam("RotorDecelerationSpeed", speed, result, RotorDecelerationSpeedSetter)
    }

    override fun getRotorDecelerationSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("RotorDecelerationSpeed", result, RotorDecelerationSpeedCallback(result))
    }

    override fun setLandSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        this.setParam("LandSpeed", speed, result, LandSpeedSetter)
    }

    override fun getLandSpeed(result: CompletionResultCallback<Float, HEQError>) {
        this.readParam("LandSpeed", result, GetLandSpeedCallback(result))
    }

    /**
     * sn must parse as a decimal Int, so "1234" is sent as the bits of 1234. A string with
     * letters, or a number outside the Int range, makes toInt throw NumberFormatException, which
     * is caught here before setParam runs, so nothing is sent.
     */
    override fun setFlightControllerSN(sn: String, result: CompletionCallback<HEQError>) {
        try {
            this.setParam("FCSN", ByteBuffer.wrap(NumberUtils.int2ByteArray(sn.toInt())).float, result, FlightControllerSnSetter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getFlightControllerSN(result: CompletionResultCallback<Int, HEQError>) {
        this.readParam("FCSN", result, GetFlightControllerSnCallback(result))
    }

    override fun setRCInputMode(rcInputMode: RCInputMode, result: CompletionCallback<HEQError>) {
        this.setParam(
            "RCInputMode",
            ByteBuffer.wrap(NumberUtils.int2ByteArray(rcInputMode.value)).float,
            result,
            RCInputModeSetter
        )
    }

    override fun getRCInputMode(result: CompletionResultCallback<RCInputMode, HEQError>) {
        this.readParam("RCInputMode", result, RcInputModeCallback(result))
    }

    /**
     * Latitude and longitude are narrowed from Double to Float. Near 113 degrees that leaves a
     * step of about 7.6e-6 degrees, under one metre. The -1 and NaN entries fill the speed, radius
     * and yaw slots.
     */
    override fun setLoiterWithLocation(
        location: LocationCoordinate3D,
        result: CompletionCallback<HEQError>,
    ) {
        // MAV_CMD_DO_REPOSITION
        this.action(
            192L,
            result,
            floatArrayOf(
                -1f,
                1f,
                Float.NaN,
                Float.NaN,
                location.latitude.toFloat(),
                location.longitude.toFloat(),
                location.altitude.toFloat()
            ),
        )
    }

    /**
     * Reads the three board-offset parameters independently. As each one arrives, it is stored in
     * the shared flight data and the horizontal-level status is recomputed from all three. Reads
     * are subscribed on the io scheduler and results are delivered on the main thread, so
     * horizontalValue is written from the main thread. A parameter that ParamComponents does not
     * support yields null and is simply not requested.
     */
    override fun getHorizontalLevelStatus() {
        val xDisposable = paramComponents.readParam("SensorBoardXOff")
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe {
                // settingParam stores the offset truncated to Int, while horizontalValue keeps the
                // float. For example, 0.3 is stored there as 0 but still counts as non-zero in
                // isLevelCalibrated.
                val f = it.toFloat()
                MavlinkPropertyManager.flightData.settingParam.sensBoardXOff = f.toInt()
                this.horizontalValue[0] = f
                MavlinkPropertyManager.flightData.sensorStatus.horizontalLevel =
                    this.isLevelCalibrated()
            }
        val yDisposable = paramComponents.readParam("SensorBoardYOff")
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe {
                val f = it.toFloat()
                MavlinkPropertyManager.flightData.settingParam.sensBoardYOff = f.toInt()
                this.horizontalValue[1] = f
                MavlinkPropertyManager.flightData.sensorStatus.horizontalLevel =
                    this.isLevelCalibrated()
            }
        val zDisposable = paramComponents.readParam("SensorBoardZOff")
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe {
                val f = it.toFloat()
                MavlinkPropertyManager.flightData.settingParam.sensBoardZOff = f.toInt()
                this.horizontalValue[2] = f
                MavlinkPropertyManager.flightData.sensorStatus.horizontalLevel =
                    this.isLevelCalibrated()
            }
        xDisposable?.let { this.compositeDisposable.add(it) }
        yDisposable?.let { this.compositeDisposable.add(it) }
        zDisposable?.let { this.compositeDisposable.add(it) }
    }

    /**
     * Scans X, Y and Z in order and returns at the first decisive value. A NaN before any non-zero
     * value gives UNKNOWN, a non-zero value before any NaN gives STATE_CALIBRATED, and three zeros
     * give STATE_UNCALIBRATION. For example, [0, NaN, 0.2] is UNKNOWN and [0.4, NaN, NaN] is
     * STATE_CALIBRATED.
     */
    private fun isLevelCalibrated(): SensorStatusEnum {
        for (f in this.horizontalValue) {
            if (f.isNaN()) {
                return SensorStatusEnum.UNKNOWN
            }
            if (f != 0f) {
                return SensorStatusEnum.STATE_CALIBRATED
            }
        }
        return SensorStatusEnum.STATE_UNCALIBRATION
    }


    /**
     * Reboot is refused with CommandForbidden while the flight status is STATE_ACTIVE. Otherwise
     * the reboot command goes out with 1 as its first parameter.
     */
    override fun reboot(result: CompletionCallback<HEQError>) {
        if (MavlinkPropertyManager.flightData.flightStatus == FlightStatus.STATE_ACTIVE) {
            result.onError(CommandForbidden())
        } else {
            // MAV_CMD_PREFLIGHT_REBOOT_SHUTDOWN
            this.action(246L, result, floatArrayOf(1f))
        }
    }

    /**
     * Wraps the raw data in a transparent-transmission message carrying its length and this side's
     * system id, addressed to the target system with component 0. The message is then packed and
     * sent through the SDK protocol.
     */
    override fun transparentTransmission(data: ShortArray) {
        val msg = msg_transparent_transmission_north(
            data.size,
            MavlinkPropertyManager.systemId.toShort(),
            0,
            data
        )
        msg.target_system = MavlinkPropertyManager.targetSystem.toShort()
        msg.target_component = 0.toShort()
        val ret = ByteArray(data.size)
        for (i in ret.indices) {
            ret[i] = data[i].toByte()
        }
        HEQSDKManager.instance.protocol.send(MavlinkPacketUtils.packet(msg))
    }

    /**
     * The reply goes to VersionMessageConsumer and a failure goes to VersionErrorConsumer, after
     * which onErrorComplete ends the stream quietly.
     */
    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        // MAV_CMD_REQUEST_AUTOPILOT_CAPABILITIES
        val disposable = this.commandComponents.actionWithMavlinkMessage(
            520L,
            null,
        )
            .doOnError(VersionErrorConsumer(result))
            .onErrorComplete()
            .subscribe(VersionMessageConsumer(result))
        this.compositeDisposable.add(disposable)
    }

    /**
     * Offers each incoming message to the parameter, command and CH4 payload components in that
     * order and stops at the first one that returns true. A message claimed by an earlier
     * component is never seen by a later one, and false means none of them used it.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        if (this.paramComponents.onMessage(mavLinkMessage))
            return true
        if (this.commandComponents.onMessage(mavLinkMessage))
            return true
        if (this.cH4Component.onMessage(mavLinkMessage))
            return true
        return false
    }

}
