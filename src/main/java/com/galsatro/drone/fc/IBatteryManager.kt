/*
 * Declares asynchronous battery configuration as getter and setter pairs for cell count, voltage
 * divider, full and empty voltage, and the ammeter value. Nothing is returned directly: setters
 * report completion or an HEQError through CompletionCallback, and getters deliver the value or an
 * HEQError through CompletionResultCallback. Cell count travels as Int and every other value as
 * Float.
 */
package com.galsatro.drone.fc

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.components.IComponents

/**
 * Extends IComponents, so a battery manager can be used wherever that component type is expected.
 */
interface IBatteryManager:IComponents {

    /**
     * 设置电池电芯个数
     */
    fun setNumberOfBatteryCells(cells:Int, result: CompletionCallback<HEQError>)

    /**
     *获取电池电芯个数
     */
    fun getNumberOfBatteryCells(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 设置电池分压系数
     */
    fun setBatteryVoltageDivider(voltage: Float, result: CompletionCallback<HEQError>)

    /**
     * 获取电池分压系数
     */
    fun getBatteryVoltageDivider(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 设置电池最大电压
     */
    fun setBatteryFullVoltage(voltage: Float, result: CompletionCallback<HEQError>)

    /**
     * 获取电池最大电压
     */
    fun getBatteryFullVoltage(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 设置电池安全电压值
     */
    fun setBatteryEmptyVoltage(voltage: Float, result: CompletionCallback<HEQError>)

    /**
     * 获取电池安全电压值
     */
    fun getBatteryEmptyVoltage(result: CompletionResultCallback<Float, HEQError>)

    /**
     * 设置电池电流表
     */
    fun setBatteryAmpsVoltage(voltage: Float,  result: CompletionCallback<HEQError>)

    /**
     * 获取电池电流表
     */
    fun getBatteryAmpsVoltage(result: CompletionResultCallback<Float, HEQError>)
}
