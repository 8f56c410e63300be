package com.galsatro.drone.virtualJoystick

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

/**
 * 虚拟摇杆功能
 */
interface IVirtualJoystick {

    /**
     * 马信模式：
     * LeftJoystickX 和 RightJoystickY 为左遥感, RightJoystickX 和 LeftJoystickY 为右遥感
     * 普信模式:
     * RightJoystickX 和 RightJoystickY 为左遥感, LeftJoystickX 和 LeftJoystickY 为右遥感
     *
     * @param leftJoystickX [-1000, 1000]
     * @param leftJoystickY [-1000, 1000]
     * @param rightJoystickX [-1000, 1000]
     * @param rightJoystickY [-1000, 1000]
     */
    fun setJoystickValueStyle2(leftJoystickX: Int, leftJoystickY: Int, rightJoystickX: Int, rightJoystickY: Int)
    /**
     * Takes the same four stick values in [-1000, 1000] as style 2, but assigns them to pitch,
     * roll, throttle and yaw using a different stick layout.
     */
    fun setJoystickValueStyle1(leftJoystickX: Int, leftJoystickY: Int, rightJoystickX: Int, rightJoystickY: Int)


    /**
     * 自定义遥感值
     */
    fun setValue(pitch: Int, roll: Int,throttle: Int, yaw: Int)

    /**
     * 启用虚拟遥感
     *
     * @param enable true表示启用虚拟遥感，false表示禁用功能
     */
    fun enableVirtualJoystick(enable: Boolean)

    /**
     * 虚拟遥感是否已启用
     *
     */
    fun virtualJoystickIsEnable(result: CompletionResultCallback<Boolean, HEQError>)
}
