/*
 * Declares the flight-controller contract: reading and writing settings, issuing flight commands,
 * and passing through MAVLink messages and raw data. Most members return nothing and report their
 * outcome through a callback. Most setters take a CompletionCallback, which carries only success
 * or an HEQError. Getters take a CompletionResultCallback typed to the value read. A few members
 * have default bodies that report PropertyNotSupport at once, so an implementation need only
 * override the settings its hardware supports.
 */
package com.galsatro.drone.fc

import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.ConnectionFailSafeBehavior
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.enums.RCInputMode
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.ixbenex.Messages.MAVLinkMessage

/**
 * Settings mostly come as setter and getter pairs over one value. setConnectionFailSafeBehavior is
 * an exception among the setters: it hands the behavior value back through a
 * CompletionResultCallback instead of reporting only completion.
 */
interface IHEQFlightCore {
    /**
     * 连接错误失控，连接丢失行为
     */
    fun setConnectionFailSafeBehavior(
        behavior: ConnectionFailSafeBehavior,
        result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>
    )

    /**
     * 飞控状态， 起飞中，飞行中，降落中，返航中，在地面上
     */
    fun getFlightStatus(result: CompletionResultCallback<FlightStatus, HEQError>)

    /**
     * This setter reports only completion, so a caller that wants the resulting status has to call
     * getFlightStatus afterwards.
     */
    fun setFlightStatus(flightStatus: FlightStatus, result: CompletionCallback<HEQError>)

    /**
     * 连接错误失控，连接丢失行为
     */
    fun getConnectionFailSafeBehavior(result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>)


    /**
     * 电池低于多少 low
     */
    fun setLowBatteryWarningThreshold(threshold: Int, result: CompletionCallback<HEQError>)

    /**
     * These percentage-style thresholds are Int, kept apart from the Float voltage thresholds
     * below. Nothing in this interface ties the two forms together.
     */
    fun getLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 电池低于多少 严重
     */
    fun setSeriousLowBatteryWarningThreshold(threshold: Int, result: CompletionCallback<HEQError>)

    fun getSeriousLowBatteryWarningThreshold(result: CompletionResultCallback<Int, HEQError>)

    /**
     * These are the voltage forms of the serious and ordinary low-battery warnings, carried as
     * Float in both directions.
     */
    fun getSeriousLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>)

    fun setSeriousLowBatteryWarningVoltage(voltage: Float, result: CompletionCallback<HEQError>)

    fun getLowBatteryWarningVoltage(result: CompletionResultCallback<Float, HEQError>)

    fun setLowBatteryWarningVoltage(voltage: Float, result: CompletionCallback<HEQError>)


    /**
     * 地理围栏限制行为
     */
    fun setGeofenceLimitBehavior(behavior: GeofenceLimitBehavior, result: CompletionCallback<HEQError>)

    fun getGeofenceLimitBehavior(result: CompletionResultCallback<GeofenceLimitBehavior, HEQError>)


    /**
     * 设置返航高度
     */
    fun setGoHomeHeightInMeters(meters: Float, result: CompletionCallback<HEQError>)

    /**
     * The height is a Float in meters for both the setter and the getter.
     */
    fun getGoHomeHeightInMeters(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 基线 最大巡航速度
     */
    fun setCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>)

    /**
     * Cruise speeds are Int, while the land and vertical speeds below are Float.
     */
    fun getCruiseSpeed(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 旋翼巡航速度
     */
    fun setRotorCruiseSpeed(speed: Int, result: CompletionCallback<HEQError>)

    fun getRotorCruiseSpeed(result: CompletionResultCallback<Int, HEQError>)

    // 降落速度
    fun setLandSpeed(speed: Float, result: CompletionCallback<HEQError>)

    fun getLandSpeed(result: CompletionResultCallback<Float, HEQError>)

    // 垂直向上速度
    fun setVerticalUpSpeed(speed: Float, result: CompletionCallback<HEQError>)

    fun getVerticalUpSpeed(result: CompletionResultCallback<Float, HEQError>)

    /**
     * The default body fails at once with PropertyNotSupport inside the call and sends nothing to
     * the flight controller. An implementation that supports vertical acceleration must override
     * both this method and its getter.
     */
    fun setVerticalUpACCSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    /**
     * The default getter also invokes onError with PropertyNotSupport before returning, so the
     * callback runs on the caller's thread.
     */
    fun getVerticalUpACCSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    // 垂直向下速度
    fun getVerticalDownSpeed(result: CompletionResultCallback<Float, HEQError>)
    /**
     * The setter follows its getter here, unlike most pairs; the order has no effect on
     * implementers.
     */
    fun setVerticalDownSpeed(speed: Float, result: CompletionCallback<HEQError>)

    /**
     * Downward acceleration defaults to unsupported, in the same way as upward.
     */
    fun setVerticalDownACCSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun getVerticalDownACCSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    /**
     * 固定翼最小巡航高度
     */
    fun setFixedWingMinHeight(height: Float, result: CompletionCallback<HEQError>)

    fun getFixedWingMinHeight(result: CompletionResultCallback<Float, HEQError>)

    /**
     * The input mode is exchanged as the RCInputMode enum rather than a raw number.
     */
    fun setRCInputMode(rcInputMode: RCInputMode, result: CompletionCallback<HEQError>)

    fun getRCInputMode(result: CompletionResultCallback<RCInputMode, HEQError>)

    /**
     * 降落盲区速度
     */
    fun setRotorDecelerationSpeed(speed: Float, result: CompletionCallback<HEQError>)

    fun getRotorDecelerationSpeed(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 磁罗盘校准方向
     */
    fun setMagCalibrationSides(sides: MagCalibrationSide, result: CompletionCallback<HEQError>)

    /**
     * The calibration sides travel as a single MagCalibrationSide value in both directions.
     */
    fun getMagCalibrationSides(result: CompletionResultCallback<MagCalibrationSide, HEQError>)

    /**
     * 所有的参数
     */
    fun requestParamList(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 起飞
     */
    fun startTakeoff(result: CompletionCallback<HEQError>)

    /**
     * Takeoff cancellation reports only success or an HEQError, like startTakeoff.
     */
    fun cancelTakeoff(result: CompletionCallback<HEQError>)

    /**
     * 降落
     */
    fun startLanding(result: CompletionCallback<HEQError>)

    /**
     * Landing has separate start, stop and confirm calls, each with its own completion callback.
     * This interface imposes no order between them.
     */
    fun stopLanding(result: CompletionCallback<HEQError>)

    fun confirmLanding(result: CompletionCallback<HEQError>)

    /**
     * 返航
     */
    fun startGoHome(result: CompletionCallback<HEQError>)

    /**
     * Go-home cancellation reports only completion and returns no flight status.
     */
    fun cancelGoHome(result: CompletionCallback<HEQError>)

    /**
     * This takes a LocationCoordinate3D target and reports only completion.
     */
    fun setLoiterWithLocation(location: LocationCoordinate3D, result: CompletionCallback<HEQError>)

    // 重启
    fun reboot(result: CompletionCallback<HEQError>)

    /**
     * 获取飞控详情信息
     */
    fun getFlightControllerSN(result: CompletionResultCallback<Int, HEQError>)

    fun setFlightControllerSN(sn: String, result: CompletionCallback<HEQError>)

    /**
     * The version comes back as a String.
     */
    fun getVersion(result: CompletionResultCallback<String, HEQError>)

    // 获取水平校准状态
    fun getHorizontalLevelStatus()

    /**
     * 处理 MAVLink 消息
     */
    fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean

    /**
     * 设置或获取自定义命令参数
     * @param commandId 命令ID
     * @param values 参数
     * **/
    fun setExpandCommandValue(commandId: Long, result: CompletionResultCallback<Int, HEQError>?, vararg values: Float,
                              retry: Boolean = true)

    /**
     * This getter returns the values for a command id as a FloatArray. In setExpandCommandValue
     * above, retry follows the vararg, so callers must name it to pass false. That method's result
     * may also be null.
     */
    fun getExpandCommandValue(commandId: Long, result: CompletionResultCallback<FloatArray, HEQError>)


    /**
     * 执行动作
     */
    fun actionWithResult(commandId: Long, result: CompletionResultCallback<Int, HEQError>, vararg values: Float)

    /**
     * Unlike actionWithResult, this takes its values as an optional FloatArray that defaults to
     * null, and it takes no callback. The caller learns nothing of the outcome through this call.
     */
    fun actionWithoutResult(commandId: Long, values: FloatArray? = null)

    /**
     * 飞控设置航线第一个航点的距离
     */
    fun setMissionFirstWaypointDistance(distance: Int, result: CompletionCallback<HEQError>)

    fun getMissionFirstWaypointDistance(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 飞控设置航点的总间距
     */
    fun setMissionMaxDistance(height: Int, result: CompletionCallback<HEQError>)

    /**
     * Mission distances are Int for both the setter and the getter.
     */
    fun getMissionMaxDistance(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 飞控设置航线断开链接行为
     */
    fun setDataLinkLossAction(action: MissionDataLinkLossAction, result: CompletionCallback<HEQError>)

    /**
     * The action is exchanged as MissionDataLinkLossAction from the mission enums, not from
     * fc.enums.
     */
    fun getDataLinkLossAction(result: CompletionResultCallback<MissionDataLinkLossAction, HEQError>)

    /**
     * 飞控设置是否自动校准空速
     * enable true false
     */
    fun setAutoCalibrationAirSpeedEnable(enable: Boolean, result: CompletionCallback<HEQError>)

    /**
     * 飞控获取是否自动校准空速
     * return boolean
     */
    fun getAutoCalibrationAirSpeedEnabled(result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 飞控，初级模式开启
     */
    fun setNoviceModeEnabled(enable: Boolean, result: CompletionCallback<HEQError>)

    /**
     * The novice-mode flag is a Boolean in both directions.
     */
    fun getNoviceModeEnabled(result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 地理围栏，飞行半径限制
     * setMaxFlightRadius
     */
    fun setMaxFlightRadius(radius: Float, result: CompletionCallback<HEQError>)

    /**
     * 获取飞行半径
     */
    fun getMaxFlightRadius(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 地理围栏，设置最大飞行高度
     * setMaxFlightHeight
     */
    fun setMaxFlightHeight(height: Float, result: CompletionCallback<HEQError>)

    /**
     * 获取最大飞行高度
     */
    fun getMaxFlightHeight(result: CompletionResultCallback<Float, HEQError>)


    /**
     * fpv飞行，设置cruisespeed
     */
    fun setFpvTrackSpeed(speed: Float, result: CompletionCallback<HEQError>)

    /**
     * The FPV track speed is Float, unlike the Int cruise speeds above.
     */
    fun getFpvTrackSpeed(result: CompletionResultCallback<Float, HEQError>)

    /**
     * fpv，设置跟随模式
     */
    fun setFpvTrackType(type: TrackType, result: CompletionCallback<HEQError>)

    /**
     * The follow type is exchanged as the TrackType enum.
     */
    fun getFpvTrackType(result: CompletionResultCallback<TrackType, HEQError>)

    /**
     * 设置飞控pitchmax角度
     */
    fun setFpvTrackPitchMax(pitchMax: Float, result: CompletionCallback<HEQError>)

    fun getFpvTrackPitchMax(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 设置飞控yawP参数
     */
    fun setFpvTrackYawP(yawP: Float, result: CompletionCallback<HEQError>)

    fun getFpvTrackYawP(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 设置飞控rollP参数
     */
    fun setFpvTrackRollP(rollP: Float, result: CompletionCallback<HEQError>)

    fun getFpvTrackRollP(result: CompletionResultCallback<Float, HEQError>)

    /**
     * Horizontal GPS max speed defaults to unsupported. Any implementation that keeps this body
     * reports PropertyNotSupport to every caller.
     */
    fun setGPSHorizonMaxSpeed(speed: Float, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    /**
     * The getter shares the setter's default and fails immediately with PropertyNotSupport.
     */
    fun getGPSHorizonMaxSpeed(result: CompletionResultCallback<Float, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    /**
     * The VTOL status can be both read and written as the VTOLStatus enum.
     */
    fun getVTOLStatus(result: CompletionResultCallback<VTOLStatus, HEQError>)

    fun setVTOLStatus(vtolStatus: VTOLStatus, result: CompletionCallback<HEQError>)

    /**
     * 透传
     */
    fun transparentTransmission(data: ShortArray)
}
