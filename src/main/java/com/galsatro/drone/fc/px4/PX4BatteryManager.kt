/*
 * Reads and writes a PX4 flight controller's battery settings as named float parameters. Every
 * getter and setter goes through setParam or readParam, which ask one ParamComponents instance for
 * an observable, subscribe to it and keep the subscription in a shared CompositeDisposable.
 * Incoming MAVLink messages reach ParamComponents through onMessage. Each value delivered back is
 * cached in MavlinkPropertyManager.flightData.settingParam; getters then pass it to the caller,
 * and setters report success with a null error.
 */
package com.galsatro.drone.fc.px4

import android.util.Log
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.IBatteryManager
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.fc.mavlink.components.ParamComponents
import com.ixbenex.Messages.MAVLinkMessage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.nio.ByteBuffer

class PX4BatteryManager : IBatteryManager {
    private val paramComponents = ParamComponents(12L)
    /**
     * Collects the subscriptions made by both setParam and readParam.
     */
    private val compositeDisposable = CompositeDisposable()

    protected fun setParam(
        identifier: String, value: Float, result: CompletionCallback<HEQError>,
        onValue: ((Float) -> Unit)? = null
    ) {
        // A null observable from ParamComponents means the identifier is unsupported.
        // CompositeDisposable.add returns a non-null Boolean, so the elvis branch runs only in
        // that case.
        paramComponents.setParam(identifier, value)?.let {
            // onValue runs before the success report, so the cache already holds the new value
            // when the caller hears of it.
            val disposable = it.subscribe { value ->
                if (onValue != null) {
                    onValue.invoke(value)
                }
                // a null error reports success
                result.onError(null)
            }
            compositeDisposable.add(disposable)
        } ?: result.onError(PropertyNotSupport())
    }

    protected fun readParam(
        identifier: String, result: CompletionCallback<HEQError>,
        onValue: ((Float) -> Unit)? = null
    ) {
        paramComponents.readParam(identifier)?.let {
            // Nothing here calls result on success; only onValue reports data, so a call without
            // onValue gets no reply unless the parameter is unsupported.
            val disposable = it.subscribe { value ->
                if (onValue != null) {
                    onValue.invoke(value)
                }
            }
            compositeDisposable.add(disposable)
        } ?: run {
            Log.e("TAG","readParam:不支持的参数 $identifier ")
            result.onError(PropertyNotSupport())
        }
    }

    override fun setNumberOfBatteryCells(cells: Int, result: CompletionCallback<HEQError>) {
        // the cell count's int bits are sent as the float parameter value
        setParam("NumberOfBatteryCells",ByteBuffer.wrap(NumberUtils.int2ByteArray(cells)).float,  result){
            MavlinkPropertyManager.flightData.settingParam.numberOfBatteryCells = NumberUtils.floatToInt(it)
        }
    }

    override fun getNumberOfBatteryCells(result: CompletionResultCallback<Int, HEQError>) {
        readParam("NumberOfBatteryCells",  result){
            // The value is converted once, then cached and reported, so the cache and the caller
            // see the same Int.
            val value = NumberUtils.floatToInt(it)
            MavlinkPropertyManager.flightData.settingParam.numberOfBatteryCells = value
            result.onData(value,null)
        }
    }

    override fun setBatteryEmptyVoltage(voltage: Float, result: CompletionCallback<HEQError>) {
        setParam("BatteryEmptyVoltage",voltage,  result){
            MavlinkPropertyManager.flightData.settingParam.batteryEmptyVoltage = it
        }
    }

    /**
     * Caches the read value, then passes it on with a null error; the other float getters follow
     * this same order.
     */
    override fun getBatteryEmptyVoltage(result: CompletionResultCallback<Float, HEQError>) {
        readParam("BatteryEmptyVoltage",  result){
            MavlinkPropertyManager.flightData.settingParam.batteryEmptyVoltage = it
            result.onData(it, null)
        }
    }

    override fun setBatteryFullVoltage(voltage: Float, result: CompletionCallback<HEQError>) {
        setParam("BatteryFullVoltage",voltage,  result){
            MavlinkPropertyManager.flightData.settingParam.batteryFullVoltage = it
        }
    }

    override fun getBatteryFullVoltage(result: CompletionResultCallback<Float, HEQError>) {
        readParam("BatteryFullVoltage",  result){
            MavlinkPropertyManager.flightData.settingParam.batteryFullVoltage = it
            result.onData(it, null)
        }
    }

    override fun setBatteryVoltageDivider(voltage: Float, result: CompletionCallback<HEQError>) {
        setParam("BatteryVoltageDivider",voltage,  result){
            MavlinkPropertyManager.flightData.settingParam.batteryVoltageDivider = it
        }
    }

    override fun getBatteryVoltageDivider(result: CompletionResultCallback<Float, HEQError>) {
        readParam("BatteryVoltageDivider",  result){
            MavlinkPropertyManager.flightData.settingParam.batteryVoltageDivider = it
            result.onData(it, null)
        }
    }

    /**
     * Writes the parameter named BatteryAmpsPerVolt, the same identifier the matching getter
     * reads.
     */
    override fun setBatteryAmpsVoltage(voltage: Float, result: CompletionCallback<HEQError>) {
        setParam("BatteryAmpsPerVolt",voltage,  result){
            MavlinkPropertyManager.flightData.settingParam.batteryAmpsVoltage = it
        }
    }

    override fun getBatteryAmpsVoltage(result: CompletionResultCallback<Float, HEQError>) {
        readParam("BatteryAmpsPerVolt",  result){
            MavlinkPropertyManager.flightData.settingParam.batteryAmpsVoltage = it
            result.onData(it, null)
        }
    }

    /**
     * Hands every message to ParamComponents and returns its Boolean unchanged.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        return paramComponents.onMessage(mavLinkMessage)
    }
}
