/*
 * Declares battery queries that deliver their results asynchronously through
 * CompletionResultCallback instead of returning values. Most queries take a per-battery index that
 * defaults to 0, and IBatteryInfoListener observers are registered and removed in pairs. Two
 * queries have default bodies that report PropertyNotSupport: full-charge capacity and
 * high-voltage storage time. An implementation therefore only needs to override those two when its
 * hardware supports them.
 */
package com.galsatro.drone.battery

import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IBatteryManager : BaseComponent {

    fun getNumberOfBattery(resultCallback: CompletionResultCallback<Int, HEQError?>?);

    fun getVoltage(resultCallback: CompletionResultCallback<Int, HEQError?>?, batteryIndex: Int = 0)

    fun getCurrent(resultCallback: CompletionResultCallback<Int, HEQError?>?,batteryIndex: Int = 0)

    fun getBatteryTemperature(resultCallback: CompletionResultCallback<Double, HEQError?>?, batteryIndex: Int = 0)

    /**
     * Unlike the other per-battery queries, the index here and in getChargeRemaining is nullable
     * Int?, so callers may pass null explicitly as well as relying on the default 0.
     */
    fun getChargeRemainingInPercent(resultCallback: CompletionResultCallback<Int, HEQError?>?,batteryIndex: Int? = 0)

    fun getChargeRemaining(resultCallback: CompletionResultCallback<Int, HEQError?>?,batteryIndex: Int? = 0)

    /**
     * The default body reports PropertyNotSupport through onError and sends no value. The callback
     * must be non-null here, unlike in most of the other queries.
     */
    fun getFullChargeCapacity(resultCallback: CompletionResultCallback<Int, HEQError?>, batteryIndex: Int = 0){
        resultCallback.onError(PropertyNotSupport())
    }

    fun getNumberOfCells(resultCallback: CompletionResultCallback<Int, HEQError?>?,batteryIndex: Int = 0)

    fun getCellVoltages(resultCallback: CompletionResultCallback<IntArray, HEQError?>?, batteryIndex: Int = 0)

    fun getBatteryHighVoltageStorageTime(resultCallback: CompletionResultCallback<Float, HEQError?>, batteryIndex: Int = 0){
        resultCallback.onError(PropertyNotSupport())
    }

    fun getNumberOfDischarges(resultCallback: CompletionResultCallback<Int, HEQError?>?,batteryIndex: Int = 0)

    /**
     * This query and getEmptyChargeVoltage take no battery index, unlike the per-battery queries
     * above.
     */
    fun getFullChargeVoltage(resultCallback: CompletionResultCallback<Int, HEQError?>?)

    fun getEmptyChargeVoltage(resultCallback: CompletionResultCallback<Int, HEQError?>?)

    fun addBatteryInfoListener(listener: IBatteryInfoListener);

    fun removeBatteryInfoListener(listener: IBatteryInfoListener);

}
