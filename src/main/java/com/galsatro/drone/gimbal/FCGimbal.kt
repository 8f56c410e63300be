/*
 * Implements the gimbal interface by forwarding rotate and reset requests to the flight controller
 * as expand commands with fixed numeric codes. Each call reports completion to the optional
 * callback right away with a null error, without waiting for any reply. Version, product name and
 * connection state are fixed values.
 */
package com.galsatro.drone.gimbal

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.enums.GimbalResetType
import com.galsatro.drone.gimbal.enums.RotationMode

class FCGimbal : IGimbal {


    override fun rotate(rotation: Rotation, result: CompletionCallback<HEQError>?) {
        val controller = HEQSDKManager.instance.getFlightController()
        when(rotation.rotationMode){
            RotationMode.SPEED -> {
                // Only SPEED mode sends a command: pitch and yaw go as the first two values, roll
                // is dropped and the third value is 0.
                controller.setExpandCommandValue(43007L,null, rotation.pitch,rotation.yaw,0f, retry = false)
            }
            else -> {}
        }
        // Reached for every mode, so RELATIVE_ANGLE and ABSOLUTE_ANGLE requests also report
        // completion though nothing was sent.
        result?.onError(null)
    }

    override fun reset(result: CompletionCallback<HEQError>?) {
        val controller = HEQSDKManager.instance.getFlightController()
        controller.setExpandCommandValue(43005L,null, 0f,0f,0f, retry = false)
        result?.onError(null)
    }

    override fun reset(resetType: GimbalResetType, result: CompletionCallback<HEQError>?) {
        when(resetType){
            GimbalResetType.PITCH_DOWN_WITH_YAW_CENTER ->{
                val controller = HEQSDKManager.instance.getFlightController()
                // Both handled types use code 43017 and differ only in the value, 2 here and 1 for
                // PITCH_YAW; other types send nothing.
                controller.setExpandCommandValue(43017L,null, 2f, retry = false)
            }
            GimbalResetType.PITCH_YAW ->{
                val controller = HEQSDKManager.instance.getFlightController()
                controller.setExpandCommandValue(43017L,null, 1f, retry = false)
            }
            else -> {}
        }
        result?.onError(null)
    }


    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        result.onData("1.0.0",null)
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData("HEQ-GIMBAL", null)
    }

    override fun setStateCallback() {

    }

    override val isConnected = true

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {

    }

}
