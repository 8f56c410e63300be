/*
 * Lets on-screen sticks fly the vehicle by packing pitch, roll, throttle and yaw into a
 * manual-control message and sending it through the SDK protocol. Both style methods only remap
 * the four stick axes into setValue. enableVirtualJoystick switches the flight controller's RC
 * input mode and stores the flag from its callback, which virtualJoystickIsEnable then reports.
 */
package com.galsatro.drone.virtualJoystick

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.RCInputMode
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.ixbenex.common.msg_manual_control

class MavlinkVirtualJoystick : IVirtualJoystick {

    /**
     * 是否已启用虚拟遥感
     */
    private var enable = false

    override fun setValue(pitch: Int, roll: Int, throttle: Int, yaw: Int) {
        val msg = msg_manual_control()
        msg.target = MavlinkPropertyManager.getTargetSystem().toShort()

        // toShort keeps only the low 16 bits; values in the documented [-1000, 1000] range pass
        // through unchanged.
        msg.x = pitch.toShort()
        msg.y = roll.toShort()
        msg.z = throttle.toShort()
        msg.r = yaw.toShort()

        // 不开放自定义按键
        msg.buttons = 0
        val packet = MavlinkPacketUtils.packet(msg)
        HEQSDKManager.getInstance().protocol.send(packet)
    }

    override fun setJoystickValueStyle2(
        leftJoystickX: Int,
        leftJoystickY: Int,
        rightJoystickX: Int,
        rightJoystickY: Int
    ) {
        // Right Y drives pitch, right X drives roll, left Y drives throttle and left X drives yaw.
        setValue(rightJoystickY,
                rightJoystickX ,
            (leftJoystickY + 1000) / 2,
            leftJoystickX)
    }

    override fun setJoystickValueStyle1(
        leftJoystickX: Int,
        leftJoystickY: Int,
        rightJoystickX: Int,
        rightJoystickY: Int
    ) {
        // Differs from style 2 only in pitch coming from left Y and throttle from right Y.
        setValue(leftJoystickY,
            rightJoystickX,
            (rightJoystickY + 1000) / 2,
            leftJoystickX)
    }

    override fun enableVirtualJoystick(enable: Boolean) {
        val rcInputMode = if (enable) RCInputMode.JOYSTICK_AND_NO_RC_CHECK else RCInputMode.RC_TRANSMITTER
        HEQSDKManager.getInstance().flightController.setRCInputMode(rcInputMode, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                // A flight core without this setting (APM) still takes the flag.
                if (error == null || error is PropertyNotSupport) {
                    this@MavlinkVirtualJoystick.enable = enable
                }
            }
        })
    }

    override fun virtualJoystickIsEnable(result: CompletionResultCallback<Boolean, HEQError>) {
        // Reports the cached flag without querying the vehicle, so it stays false until a callback
        // accepts a change.
        result.onData(enable, null)
    }

}
