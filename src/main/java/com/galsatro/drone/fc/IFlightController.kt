/*
 * Declares the full flight-controller API, joining IHEQFlightCore and BaseProduct. It exposes
 * sub-managers for battery, calibration, FTP and missions, a FlightData holder for current state,
 * and parameter reads and writes by index or by name. It also declares add and remove pairs for
 * telemetry listeners and raw MAVLink messages. Results come back through CompletionCallback and
 * CompletionResultCallback carrying HEQError, not as return values.
 */
package com.galsatro.drone.fc

import com.galsatro.drone.comminicate.protocol.IProtocol
import com.galsatro.drone.commom.BaseProduct
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.bean.FlightParam
import com.galsatro.drone.fc.bean.HEQPosition
import com.galsatro.drone.fc.bean.SatelliteParam
import com.galsatro.drone.fc.bean.SensorStatus
import com.galsatro.drone.fc.bean.SettingParams
import com.galsatro.drone.fc.enums.FlightControllerManufacturer
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.fc.ftp.IFTPManager
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.galsatro.drone.fc.message.IHEQMessageListener
import com.galsatro.drone.mission.IMissionControl
import com.ixbenex.Messages.MAVLinkMessage

interface IFlightController :IHEQFlightCore, BaseProduct{

    /**
     * 电池ops
     */
    val batteryManager: IBatteryManager

    /**
     * 校准相关
     */
    val calibration:ICalibration

    /**
     * Unlike the other sub-managers, FTP access is a function rather than a property.
     */
    fun getFTPManager(): IFTPManager

    /**
     * 飞控状态数据
     */
    val flightData: FlightData

    /**
     * 飞控品牌
     */
    var manufacturer:FlightControllerManufacturer

    val missionManager:IMissionControl


    /**
     * Reads a parameter by numeric index; the value arrives as a Float through the callback, or
     * the callback receives an HEQError.
     */
    fun getParam(paramIndex:Int, result:CompletionResultCallback<Float, HEQError>)

    /**
     * Same read, keyed by the parameter name string instead of the index.
     */
    fun getParam(paramId:String, result:CompletionResultCallback<Float, HEQError>)

    /**
     * Writes also take a Float and report only success or an HEQError.
     */
    fun setParam(paramIndex:Int, value:Float, result:CompletionCallback<HEQError>)

    fun setParam(paramId:String, value:Float, result:CompletionCallback<HEQError>)

    /**
     * Takes a LocationCoordinate3D and returns nothing, with no callback, so there is no
     * completion or error to observe.
     */
    fun setVIOHome(location: LocationCoordinate3D)

    fun addHEQMessageListener(messageListener: IHEQMessageListener)

    fun removeHEQMessageListener(messageListener: IHEQMessageListener)

    /**
     * This add takes a nullable listener, as do the other add...Call methods except
     * addSatelliteCall. removeFlightParamsCall and the remove methods after it require a non-null
     * listener.
     */
    fun addSettingParamListener(settingListener: ValueChangeListener<SettingParams>?)

    fun removeSettingParamListener(settingListener: ValueChangeListener<SettingParams>?)

    fun addHomeCall(homePositionListener: ValueChangeListener<HEQPosition>?)

    fun addFlightPositionCall(flightPositionListener: ValueChangeListener<HEQPosition>?)

    fun addFlightParamsCall(flightParamListener: ValueChangeListener<FlightParam>?)

    fun addSatelliteCall(satelliteListener: ValueChangeListener<SatelliteParam>)

    fun addFlightModeCall(flightModeListener: ValueChangeListener<FlightMode>?)

    fun addSensorCall(sensorStatusListener: ValueChangeListener<SensorStatus>?)

    fun addFlightStatusCall(flightStatusListener: ValueChangeListener<FlightStatus>?)

    fun addVTOLStatusCall(vtolStatusListener: ValueChangeListener<VTOLStatus>?)

    /**
     * Transparent-transmission payloads are delivered to the listener as a ShortArray.
     */
    fun addTransparentTransmissionListener(transparentTransmissionListener: ValueChangeListener<ShortArray>)

    fun removeTransparentTransmissionListener(transparentTransmissionListener: ValueChangeListener<ShortArray>)

    fun removeFlightParamsCall(flightParamListener: ValueChangeListener<FlightParam>)

    fun removeSatelliteCall(satelliteListener: ValueChangeListener<SatelliteParam>)

    fun removeFlightModeCall(flightModeListener: ValueChangeListener<FlightMode>)

    fun removeFlightStatusCall(flightStatusListener: ValueChangeListener<FlightStatus>)

    fun removeSensorCall(sensorStatusListener: ValueChangeListener<SensorStatus>)

    /**
     * Listeners are keyed by a Long message id, and removal takes the same id and listener pair.
     */
    fun addMessageIdListener(commandId:Long, messageIdListener: ValueChangeListener<MAVLinkMessage>)

    fun removeMessageIdListener(commandId:Long, messageIdListener: ValueChangeListener<MAVLinkMessage>)

    /**
     * Separate from addHEQMessageListener: this takes an IMessageListener with the raw text.
     */
    fun addMessageListener(messageListener: IMessageListener)

    fun removeMessageListener(messageListener: IMessageListener)

    /**
     * setProtocol and setFlightCore inject collaborators; the controller, itself an
     * IHEQFlightCore, accepts another one.
     */
    fun setProtocol(protocol: IProtocol)

    fun setFlightCore(flightCore: IHEQFlightCore)

    /**
     * 设置巡航速度
     */
    fun setTrackSpeed(speed: Float, result: CompletionCallback<HEQError>)

    /**
     * 获取巡航速度
     */
    fun getTrackSpeed(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 注销
     */
    fun destroy()
}
