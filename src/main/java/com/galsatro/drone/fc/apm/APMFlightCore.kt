/*
 * Implements the flight-controller interface over MAVLink. Each call becomes either a named
 * parameter read or write through ParamComponents, or a numbered command through CommandComponent,
 * and the outcome is reported on the caller's callback. Replies only arrive once incoming messages
 * are fed into onMessage, which offers each message first to the parameter component and then to
 * the command component. Every RxJava subscription goes into one shared CompositeDisposable.
 * Construction immediately sends a batch of message-rate requests. Some read results are also
 * copied into the shared MavlinkPropertyManager flight data.
 */
package com.galsatro.drone.fc.apm

import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.CommandForbidden
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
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
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_autopilot_version
import com.ixbenex.common.msg_param_value
import com.ixbenex.heq.msg_transparent_transmission_north
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.nio.ByteBuffer

/**
 * Success is reported as onError(null) on CompletionCallback and as onData(value, null) on
 * CompletionResultCallback. Any Rx error is passed through if it is already an HEQError, and is
 * otherwise replaced by TimeOutError.
 */
internal class APMFlightCore : IHEQFlightCore {

    private val TAG = APMFlightCore::class.simpleName

    /**
     * Parameter access by string identifier. Its setParam and readParam return null for an
     * identifier it does not handle, and the methods below turn that null into PropertyNotSupport.
     */
    private val paramComponents = ParamComponents(3)
    /**
     * Sends numbered commands and matches their acknowledgements. It only sees replies that
     * onMessage forwards to it.
     */
    private val commandComponents = CommandComponent()
    private val horizontalValue = floatArrayOf(Float.NaN, Float.NaN, Float.NaN)
    /**
     * Owns every subscription created in this class, so all pending requests can be disposed
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    // message id -> requested rate in Hz
    private val intervalMessage = mutableMapOf<Int, Int>()

    /**
     * Parameters received during the current listing, kept unique by param_Id. It is cleared at
     * the start of each requestParamList, and its size drives the progress percentage.
     */
    private val paramList = mutableListOf<msg_param_value>()
    /**
     * The subscription of the listing in progress, kept so that a new requestParamList can stop
     * the previous one first.
     */
    private var requestParamListDispose: Disposable? = null

    /**
     * The map must be filled before requestInterval runs, because requestInterval only iterates
     * over what is already in it. Creating an instance therefore sends nine commands straight
     * away.
     */
    init {
        intervalMessage[1] = 1
        intervalMessage[30] = 10
        intervalMessage[242] = 1 //home
        intervalMessage[74] = 10
        intervalMessage[24] = 1
        intervalMessage[33] = 5
        intervalMessage[32] = 5
        intervalMessage[83] = 10
        intervalMessage[85] = 10
        requestInterval()
    }

    /**
     * Sends command 511 once per map entry, with no callback, so any failure is silently dropped.
     * The second value is 1,000,000 divided by the rate: the period in microseconds.
     */
    private fun requestInterval() {
        intervalMessage.forEach {
            // For example, entry 30 -> 10 Hz sends 30f and 100000f. Entry 1 -> 1 Hz sends 1f and
            // 1000000f. The unused trailing slots are zeros.
            action(
                511L,
                null,
                floatArrayOf(it.key.toFloat(), 1000000f / it.value, 0f, 0f, 0f, 0f, 0f)
            )
        }
    }

    /**
     * Writes one parameter and reports completion. onValue receives the value emitted by the
     * component, which may differ from the value requested, before success is signalled.
     */
    protected fun setParam(
        identifier: String,
        value: Float,
        result: CompletionCallback<HEQError>,
        onValue: ((Float) -> Unit)? = null
    ) {
        val onComplete = paramComponents.setParam(identifier, value)
        // A null stream means the identifier is not handled, so PropertyNotSupport is reported at
        // once and nothing is sent.
        if (onComplete == null) {
            result.onError(PropertyNotSupport())
            return
        }
        compositeDisposable.add(
            onComplete.subscribe({ value ->
                onValue?.invoke(value)
                // Success is signalled by onError with a null error, the convention used
                // throughout this class.
                result.onError(null)
            }, { result.onError(TimeOutError()) })
        )
    }

    /**
     * Any error from the read stream, whatever its type, is reported as TimeOutError.
     */
    protected fun readParam(
        identifier: String,
        result: CompletionCallback<HEQError>,
        onValue: ((Float) -> Unit)? = null
    ) {
        // Unlike setParam, result is never called on success (only on a timeout). Callers must
        // report the value from inside onValue, or the caller hears nothing.
        val onComplete = paramComponents.readParam(identifier)
        if (onComplete == null) {
            // The log text is kept as it stands. It reports the identifier that was not handled.
            Log.e(TAG, "readParam:不支持的参数 $identifier ")
            result.onError(PropertyNotSupport())
            return
        }
        compositeDisposable.add(
            onComplete.subscribe({ value ->
                onValue?.invoke(value)
            }, { result.onError(TimeOutError()) })
        )
    }

    /**
     * The doOnError step reports the failure. onErrorComplete then turns the error into a normal
     * completion, so the subscribe below, which has no error handler, is never handed an error for
     * RxJava to raise as unhandled.
     */
    override fun actionWithResult(
        commandId: Long,
        result: CompletionResultCallback<Int, HEQError>,
        vararg values: Float
    ) {
        compositeDisposable.add(
            commandComponents.actionWithResult(commandId, values)
                .doOnError {
                    // Passes the component's own HEQError through unchanged. Any other throwable
                    // becomes TimeOutError.
                    result.onError(it as? HEQError ?: TimeOutError())
                }
                .onErrorComplete()
                .subscribe { value ->
                    result.onData(value, null)
                }
        )
    }

    /**
     * Same reporting pattern as action, but it calls CommandComponent.actionWithoutResult. A null
     * result is allowed; the command is then sent with no report. retryCount is passed through,
     * and setExpandCommandValue uses 2 or 0.
     */
    private fun actionWithoutResult(
        commandId: Long,
        result: CompletionCallback<HEQError>?,
        values: FloatArray? = null,
        retryCount: Long = 2
    ) {
        compositeDisposable.add(
            commandComponents.actionWithoutResult(
                commandId,
                values,
                retryCount
            )
                .doOnError {
                    // The error is reported here. The empty error consumer on subscribe then only
                    // absorbs it, so nothing reaches RxJava's global error handler.
                    result?.onError(it as? HEQError ?: TimeOutError())
                }
                .subscribe({
                    result?.onError(null)
                }) {}
        )
    }

    /**
     * The shared path for fire-and-report commands, defaulting to two retries. Success calls
     * onError(null), and failure calls it with the mapped error.
     */
    private fun action(
        commandId: Long,
        result: CompletionCallback<HEQError>?,
        values: FloatArray? = null,
        retryCount: Long = 2
    ) {
        compositeDisposable.add(
            commandComponents.action(
                commandId,
                values,
                retryCount
            )
                .doOnError {
                    result?.onError(it as? HEQError ?: TimeOutError())
                }
                .subscribe({
                    result?.onError(null)
                }) {}
        )
    }

    /**
     * Restarts the full parameter download. Each received msg_param_value produces one progress
     * callback with a percentage of the total. No separate completion or error callback is made.
     */
    override fun requestParamList(result: CompletionResultCallback<Int, HEQError>) {
        paramList.clear()
        // Stops any earlier listing, so two listings never append to the same list at once.
        requestParamListDispose?.dispose()
        val disposable =
            paramComponents.requestParamList()
                .subscribe(object : Consumer<msg_param_value> {
                    override fun accept(value: msg_param_value) {
                        // A repeated param_Id is not added again, so resent values do not push the
                        // count past param_count.
                        val data = paramList.firstOrNull { item ->
                            item.param_Id == value.param_Id
                        }
                        if (data == null) {
                            paramList.add(value)
                        }
                        // Integer percentage. For example, 50 unique items with param_count 200
                        // gives 50*100/200 = 25, and all 200 gives 100.
                        result.onData(paramList.size * 100 / value.param_count, null)
                    }
                })
        requestParamListDispose = disposable
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * The first command goes through commandComponents.action directly, so its errors reach the
     * doOnError below. The second command goes through the private action, which reports to result
     * itself.
     */
    override fun startTakeoff(result: CompletionCallback<HEQError>) {
        compositeDisposable.add(
            commandComponents.action(
                400L,
                floatArrayOf(1f)
            )
                // the second command reports through result; this source never completes
                .concatWith {
                    action(
                        400L,
                        result,
                        floatArrayOf(0f, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, 10f)
                    )
                }
                .doOnError { result.onError(it as? HEQError ?: TimeOutError()) }
                .subscribe({ result.onError(null) }) {}
        )
    }

    /**
     * Command 21 with no values, so the default two retries apply.
     */
    override fun startLanding(result: CompletionCallback<HEQError>) {
        action(21L, result)
    }

    override fun setMaxFlightHeight(height: Float, result: CompletionCallback<HEQError>) {
        // The height is written as given, with no conversion. The empty lambda ignores the echoed
        // value.
        setParam("HeightLimit", height, result) { }
    }

    override fun getMaxFlightHeight(result: CompletionResultCallback<Float, HEQError>) {
        // readParam never calls result on success, so the value is delivered from inside this
        // lambda.
        readParam("HeightLimit", result) { value ->
            result.onData(value, null)
        }
    }

    override fun setMaxFlightRadius(radius: Float, result: CompletionCallback<HEQError>) {
        setParam("DistanceLimit", radius, result) { }
    }

    override fun getMaxFlightRadius(result: CompletionResultCallback<Float, HEQError>) {
        readParam("DistanceLimit", result) { value ->
            result.onData(value, null)
        }
    }

    override fun startGoHome(result: CompletionCallback<HEQError>) {
        action(20L, result)
    }

    override fun cancelGoHome(result: CompletionCallback<HEQError>) {
        action(
            176L,
            result,
            floatArrayOf(1f, 3f)
        )
    }

    override fun setGoHomeHeightInMeters(meters: Float, result: CompletionCallback<HEQError>) {
        // The parameter holds ten times the metre value. For example, 30 m is written as 300f, and
        // getGoHomeHeightInMeters divides by 10 to return 30f.
        setParam("GoHomeHeight", meters * 10, result) { }
    }

    override fun getGoHomeHeightInMeters(result: CompletionResultCallback<Float, HEQError>) {
        readParam("GoHomeHeight", result) { value ->
            result.onData(value / 10, null)
        }
    }

    override fun cancelTakeoff(result: CompletionCallback<HEQError>) {

    }

    override fun confirmLanding(result: CompletionCallback<HEQError>) {

    }

    override fun stopLanding(result: CompletionCallback<HEQError>) {

    }

    /**
     * With a callback, the command goes through actionWithResult, which has no retry setting, and
     * the retry flag is ignored. Without a callback, it is sent through actionWithoutResult with 2
     * retries, or 0 when retry is false.
     */
    override fun setExpandCommandValue(
        commandId: Long,
        result: CompletionResultCallback<Int, HEQError>?,
        vararg values: Float,
        retry: Boolean
    ) {
        result?.let {
            actionWithResult(commandId, it, *values)
        } ?: kotlin.run {
            actionWithoutResult(commandId, null, values, if (retry) 2 else 0)
        }
    }

    override fun getExpandCommandValue(
        commandId: Long,
        result: CompletionResultCallback<FloatArray, HEQError>
    ) {

    }

    override fun getFlightStatus(result: CompletionResultCallback<FlightStatus, HEQError>) {

    }

    override fun setFlightStatus(flightStatus: FlightStatus, result: CompletionCallback<HEQError>) {

    }

    override fun setGeofenceLimitBehavior(
        behavior: GeofenceLimitBehavior,
        result: CompletionCallback<HEQError>
    ) {
        // Only WARNING writes 0f. GO_HOME and every other behavior write 1f.
        val value = when (behavior) {
            GeofenceLimitBehavior.WARNING -> 0f
            else -> 1f
        }
        setParam("FenceAction", value, result) { }
    }

    override fun getGeofenceLimitBehavior(result: CompletionResultCallback<GeofenceLimitBehavior, HEQError>) {
        readParam("FenceAction", result) { value ->
            val behavior = when (value) {
                0f -> GeofenceLimitBehavior.WARNING
                1f -> GeofenceLimitBehavior.GO_HOME
                else -> GeofenceLimitBehavior.GO_HOME
            }
            Log.e(TAG, "getGeofenceLimitBehavior: $behavior $value $value")
            result.onData(behavior, null)
            // The caller is answered first. The behavior read is then stored in the shared flight
            // settings, so other readers of MavlinkPropertyManager see the last value fetched
            // here.
            MavlinkPropertyManager.flightData.settingParam.gfAction = behavior
        }
    }

    override fun setConnectionFailSafeBehavior(
        behavior: ConnectionFailSafeBehavior,
        result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>
    ) {
        // LANDING writes 1. HOVER and every other behavior write 3.
        val value = when (behavior) {
            ConnectionFailSafeBehavior.LANDING -> 1
            ConnectionFailSafeBehavior.HOVER -> 3
            else -> 3
        }
        // No onValue is passed, so success is reported without inspecting the echoed value. The
        // same FailsafeAction identifier is also written by setDataLinkLossAction, which uses a
        // different encoding.
        setParam("FailsafeAction", value.toFloat(), result)
    }

    override fun getConnectionFailSafeBehavior(result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>) {
        // The read is done inline rather than through readParam, so an unsupported identifier is
        // reported without a log line.
        val onComplete = paramComponents.readParam("FailsafeAction")
        if (onComplete == null) {
            result.onError(PropertyNotSupport())
            return
        }
        compositeDisposable.add(
            onComplete.subscribe({ value ->
                val action = if (value == 1f) {
                    ConnectionFailSafeBehavior.LANDING
                } else {
                    ConnectionFailSafeBehavior.HOVER
                }
                result.onData(action, null)
            }, { result.onError(TimeOutError()) })
        )
    }

    override fun setLowBatteryWarningThreshold(
        threshold: Int,
        result: CompletionCallback<HEQError>
    ) {

    }

    override fun getLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>) {

    }

    override fun setLowBatteryWarningVoltage(
        voltage: Float,
        result: CompletionCallback<HEQError>
    ) {
        // The voltage is written unchanged.
        setParam("LowBatteryWarningVoltage", voltage, result) { }
    }

    override fun getLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>) {
        readParam("LowBatteryWarningVoltage", result) { value ->
            result.onData(value, null)
        }
    }

    override fun getSeriousLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>) {

    }

    override fun setSeriousLowBatteryWarningThreshold(
        threshold: Int,
        result: CompletionCallback<HEQError>
    ) {

    }

    override fun setSeriousLowBatteryWarningVoltage(
        voltage: Float,
        result: CompletionCallback<HEQError>
    ) {
        setParam("SeriousLowBatteryWarningVoltage", voltage, result) { }
    }

    override fun getSeriousLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>) {
        readParam(
            "SeriousLowBatteryWarningVoltage",
            result
        ) { value ->
            result.onData(value, null)
        }
    }

    override fun setNoviceModeEnabled(enable: Boolean, result: CompletionCallback<HEQError>) {
        // true writes 1f and false writes 0f. The getter treats only an exact 1f as enabled.
        setParam("NoviceModeEnabled", if (enable) 1f else 0f, result) { }
    }

    override fun getNoviceModeEnabled(result: CompletionResultCallback<Boolean, HEQError>) {
        // For example, a stored 0.5f or 2f is reported as false.
        val onComplete = paramComponents.readParam("NoviceModeEnabled")
        if (onComplete == null) {
            result.onError(PropertyNotSupport())
            return
        }
        compositeDisposable.add(
            onComplete.subscribe({ value ->
                result.onData(value == 1f, null)
            }, { result.onError(TimeOutError()) })
        )
    }

    override fun setAutoCalibrationAirSpeedEnable(
        enable: Boolean,
        result: CompletionCallback<HEQError>
    ) {
        setParam("AutoAirspeedCalibration", if (enable) 1f else 0f, result) { }
    }

    override fun getAutoCalibrationAirSpeedEnabled(result: CompletionResultCallback<Boolean, HEQError>) {
        readParam("AutoAirspeedCalibration", result) { value ->
            result.onData(value == 1f, null)
        }
    }

    override fun setMagCalibrationSides(
        sides: MagCalibrationSide,
        result: CompletionCallback<HEQError>
    ) {
        // The enum's integer value is sent as a float, and the getter matches it back the same
        // way.
        setParam("CalibrationMagSides", sides.value.toFloat(), result)
    }

    override fun getMagCalibrationSides(result: CompletionResultCallback<MagCalibrationSide, HEQError>) {
        readParam("CalibrationMagSides", result) { value ->
            MagCalibrationSide.values().firstOrNull { it.value.toFloat() == value }?.let {
                result.onData(it, null)
            }
        }
    }

    override fun getCruiseSpeed(result: CompletionResultCallback<Int, HEQError>) {
        // toInt truncates toward zero. For example, 17.9f is reported as 17.
        readParam("FixedWindAirspeedCruise", result) { value ->
            result.onData(value.toInt(), null)
        }
    }

    override fun setCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>) {
        setParam("FixedWindAirspeedCruise", speed.toFloat(), result) { }
    }

    override fun getRotorCruiseSpeed(result: CompletionResultCallback<Int, HEQError>) {
        // The read is done inline with the same truncating toInt conversion as getCruiseSpeed.
        val onComplete = paramComponents.readParam("AirspeedCruise")
        if (onComplete == null) {
            result.onError(PropertyNotSupport())
            return
        }
        compositeDisposable.add(
            onComplete.subscribe({ value ->
                result.onData(value.toInt(), null)
            }, { result.onError(TimeOutError()) })
        )
    }

    override fun setRotorCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>) {
        setParam("AirspeedCruise", speed.toFloat(), result) { }
    }

    /**
     * The height is written unchanged, and the getter returns it unchanged.
     */
    override fun setFixedWingMinHeight(height: Float, result: CompletionCallback<HEQError>) {
        setParam("FixedWindSafeHeight", height, result) { }
    }

    override fun getFixedWingMinHeight(result: CompletionResultCallback<Float, HEQError>) {
        readParam("FixedWindSafeHeight", result) { value ->
            result.onData(value, null)
        }
    }

    override fun setFlightControllerSN(sn: String, result: CompletionCallback<HEQError>) {
        // Always rejected, and nothing is sent.
        result.onError(PropertyNotSupport())
    }

    override fun getFlightControllerSN(result: CompletionResultCallback<Int, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setLoiterWithLocation(
        location: LocationCoordinate3D,
        result: CompletionCallback<HEQError>
    ) {
        // Sends command 192 with the fixed leading values and NaN placeholders. Latitude and
        // longitude are narrowed from Double to Float before sending.
        action(192L, result, floatArrayOf(
            -1f,
            1f,
            Float.NaN,
            Float.NaN,
            location.latitude.toFloat(),
            location.longitude.toFloat()
        ))
    }

    /**
     * Writes into the shared sensor status rather than answering a callback.
     */
    override fun getHorizontalLevelStatus() {
        MavlinkPropertyManager.flightData.sensorStatus.horizontalLevel = isLevelCalibrated()
    }

    /**
     * Returns STATE_CALIBRATED without reading any message or parameter.
     */
    private fun isLevelCalibrated(): SensorStatusEnum {
        return SensorStatusEnum.STATE_CALIBRATED
    }

    override fun getMissionFirstWaypointDistance(result: CompletionResultCallback<Int, HEQError>) {
        // The float parameter is truncated to Int before it is reported.
        readParam(
            "MissionFirstWaypointMaxDistance",
            result
        ) { value ->
            result.onData(value.toInt(), null)
        }
    }

    override fun setMissionFirstWaypointDistance(
        distance: Int,
        result: CompletionCallback<HEQError>
    ) {
        setParam(
            "MissionFirstWaypointMaxDistance",
            distance.toFloat(),
            result
        ) { }
    }

    override fun getMissionMaxDistance(result: CompletionResultCallback<Int, HEQError>) {
        readParam(
            "MissionWaypointMaxDistance",
            result
        ) { value ->
            result.onData(value.toInt(), null)
        }
    }

    override fun setMissionMaxDistance(height: Int, result: CompletionCallback<HEQError>) {
        // The height argument is stored under the waypoint distance identifier, converted to
        // float.
        setParam(
            "MissionWaypointMaxDistance",
            height.toFloat(),
            result
        ) { }
    }

    override fun setVTOLStatus(vtolStatus: VTOLStatus, result: CompletionCallback<HEQError>) {
        // FIXED_WING sends command 3000 with 4f, and ROTOR sends it with 3f. Any other status
        // sends nothing, and result is not called.
        when(vtolStatus){
            VTOLStatus.FIXED_WING -> {
                action(
                    3000L,
                    result,
                    floatArrayOf(4f)
                )
            }
            VTOLStatus.ROTOR -> {
                action(
                    3000L,
                    result,
                    floatArrayOf(3f)
                )
            }
            else -> {}
        }
    }

    override fun getVTOLStatus(result: CompletionResultCallback<VTOLStatus, HEQError>) {

    }

    override fun reboot(result: CompletionCallback<HEQError>) {
        // Reboot is refused with CommandForbidden while the shared flight status is STATE_ACTIVE.
        // In that case no command is sent.
        if (MavlinkPropertyManager.flightData.flightStatus == FlightStatus.STATE_ACTIVE){
            result.onError(CommandForbidden())
            return
        }
        action(246L, result, floatArrayOf(1f))
    }

    override fun setDataLinkLossAction(
        action: MissionDataLinkLossAction,
        result: CompletionCallback<HEQError>
    ) {
        // Each action is turned into the four bytes returned by NumberUtils.int2ByteArray. Any
        // enum value not listed falls back to 2, the same code as RETURN.
        val mode = when (action) {
            MissionDataLinkLossAction.DISABLE -> NumberUtils.int2ByteArray(0)
            MissionDataLinkLossAction.HOLD -> NumberUtils.int2ByteArray(1)
            MissionDataLinkLossAction.RETURN -> NumberUtils.int2ByteArray(2)
            MissionDataLinkLossAction.Landing -> NumberUtils.int2ByteArray(3)
            MissionDataLinkLossAction.TERMINATE -> NumberUtils.int2ByteArray(4)
            else -> NumberUtils.int2ByteArray(2)
        }
        // ByteBuffer.wrap reads those bytes as a float in its default big-endian order. The
        // parameter therefore carries the integer's bit pattern, not a numeric value such as 2f.
        // getDataLinkLossAction reads it back with toRawBits.
        setParam(
            "FailsafeAction",
            ByteBuffer.wrap(mode).float,
            result
        ) { }
    }

    override fun getDataLinkLossAction(result: CompletionResultCallback<MissionDataLinkLossAction, HEQError>) {
        readParam(
            "FailsafeAction",
            result
        ) { value ->
            // the parameter carries the integer bits inside the float
            val action = when (value.toRawBits()) {
                // Bit patterns 0 to 4 map back to the five actions. Any other pattern, including a
                // plain numeric float written by setConnectionFailSafeBehavior, falls back to
                // RETURN.
                0 -> MissionDataLinkLossAction.DISABLE
                1 -> MissionDataLinkLossAction.HOLD
                2 -> MissionDataLinkLossAction.RETURN
                3 -> MissionDataLinkLossAction.Landing
                4 -> MissionDataLinkLossAction.TERMINATE
                else -> MissionDataLinkLossAction.RETURN
            }
            result.onData(action, null)
        }
    }

    /**
     * This and each tracking, vertical speed, deceleration, land speed and RC input accessor below
     * rejects immediately with PropertyNotSupport and sends nothing.
     */
    override fun setFpvTrackSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getFpvTrackSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setFpvTrackType(type: TrackType, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getFpvTrackType(result: CompletionResultCallback<TrackType, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setFpvTrackPitchMax(pitchMax: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getFpvTrackPitchMax(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setFpvTrackRollP(rollP: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getFpvTrackRollP(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setFpvTrackYawP(yawP: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getFpvTrackYawP(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setVerticalUpSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getVerticalUpSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setVerticalDownSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getVerticalDownSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setRotorDecelerationSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getRotorDecelerationSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setLandSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getLandSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun setRCInputMode(
        rcInputMode: RCInputMode,
        result: CompletionCallback<HEQError>
    ) {
        result.onError(PropertyNotSupport())
    }

    override fun getRCInputMode(result: CompletionResultCallback<RCInputMode, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun actionWithoutResult(commandId: Long, values: FloatArray?) {

    }

    /**
     * Wraps the raw payload in a northbound transparent-transmission message stamped with this
     * side's system id. The message is addressed to the target system with component 0, then
     * packed and handed to the SDK protocol for sending. No reply is awaited.
     */
    override fun transparentTransmission(data: ShortArray) {
        val msg = msg_transparent_transmission_north(
            data.size,
            MavlinkPropertyManager.getSystemId().toShort(),
            0,
            data
        )
        // The target is set after construction, from the same property manager that supplied the
        // sender id.
        msg.target_system = MavlinkPropertyManager.getTargetSystem().toShort()
        msg.target_component = 0
        val bytes = ByteArray(data.size)
        data.forEachIndexed { index, it ->
            bytes[index] = it.toByte()
        }
        // MavlinkPacketUtils builds the byte packet. The protocol object comes from the
        // HEQSDKManager singleton, so that object must already exist.
        HEQSDKManager.getInstance().protocol.send(
            MavlinkPacketUtils.packet(msg)
        )
    }

    /**
     * Sends command 520 and expects a MAVLink message in reply. A reply that is not
     * msg_autopilot_version yields version 0 and is reported as "0.0.0".
     */
    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        compositeDisposable.add(
            commandComponents.actionWithMavlinkMessage(
                520L,
                null
            )
                .doOnError {
                    result.onError(it as? HEQError ?: TimeOutError())
                }
                .onErrorComplete()
                .subscribe { message ->
                    val version = (message as? msg_autopilot_version)?.flight_sw_version?.toLong() ?: 0L
                    // Uses the top three bytes of flight_sw_version. For example, 0x04050100 gives
                    // (>>24)&0xFF=4, (>>16)&0xFF=5 and (>>8)&0xFF=1, so the result is "4.5.1". The
                    // low byte is dropped.
                    val firmwareVersion =
                        "${(version shr 24) and 0xFF}.${(version shr 16) and 0xFF}.${(version shr 8) and 0xFF}"
                    result.onData(firmwareVersion, null)
                }
        )
    }

    /**
     * Returns true once a component consumes the message. The parameter component is asked first,
     * so a message it claims never reaches commandComponents. False means neither component wanted
     * the message, and the caller may offer it elsewhere.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        if (paramComponents.onMessage(mavLinkMessage)) {
            return true
        }
        if (commandComponents.onMessage(mavLinkMessage)) {
            return true
        }
        return false
    }

}
