/*
 * Declares start and cancel operations for five calibrations: gyroscope, accelerometer, compass,
 * airspeed and level. Each start hands back a calibration-specific event type through
 * CompletionResultCallback, and each cancel reports only completion. All of them fail with
 * CalibrationError rather than the HEQError used by the other managers.
 */
package com.galsatro.drone.fc

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.calibration.AccelerationCalibrationEvent
import com.galsatro.drone.fc.calibration.AirSpeedCalibrationEvent
import com.galsatro.drone.fc.calibration.CompassCalibrationEvent
import com.galsatro.drone.fc.calibration.IMUCalibrationEvent
import com.galsatro.drone.fc.calibration.LevelCalibrationEvent
import com.galsatro.drone.fc.mavlink.components.IComponents

/**
 * CalibrationError is used without an import, so it resolves from this package,
 * com.galsatro.drone.fc. Each start pairs with its own event type; for example, startGyro yields
 * IMUCalibrationEvent.
 */
interface ICalibration:IComponents {
    /**
     * 开始陀螺仪校准
     */
    fun startGyro(result: CompletionResultCallback<IMUCalibrationEvent, CalibrationError>)

    /**
     * 取消陀螺仪校准
     */
    fun cancelGyro(result: CompletionCallback<CalibrationError>)

    /**
     * 开始加速度校准
     */
    fun startAcceleration(result: CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError>)

    /**
     * 取消加速度校准
     */
    fun cancelAcceleration(result: CompletionCallback<CalibrationError>)

    /**
     * 开始罗盘校准
     */
    fun startCompass(result: CompletionResultCallback<CompassCalibrationEvent, CalibrationError>)

    /**
     * 取消罗盘校准
     */
    fun cancelCompass(result: CompletionCallback<CalibrationError>)

    /**
     * 开始空速校准
     */
    fun startAirSpeed(result: CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError>)

    /**
     * 取消空速校准
     */
    fun cancelAirSpeed(result: CompletionCallback<CalibrationError>)

    /**
     * 开始水平校准
     */
    fun startHorizontalLevel(result: CompletionResultCallback<LevelCalibrationEvent, CalibrationError>)

    /**
     * 取消水平校准
     */
    fun cancelHorizontalLevel(result: CompletionCallback<CalibrationError>)
}
