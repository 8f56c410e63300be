/*
 * Defines the gimbal component contract on top of BaseComponent; implementers must supply rotate,
 * both reset overloads and setStateCallback, while the stabilize members have defaults.
 */
package com.galsatro.drone.gimbal

import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.enums.GimbalResetType

interface IGimbal : BaseComponent {

    fun rotate(rotation: Rotation, result: CompletionCallback<HEQError>?)

    fun reset(result: CompletionCallback<HEQError>?)

    fun reset(resetType: GimbalResetType, result: CompletionCallback<HEQError>?)

    fun setStateCallback()

    /**
     * Registration defaults to doing nothing, so listeners hear nothing unless an implementation
     * overrides both methods.
     */
    fun addStabilizeListener(listener: StabilizeListener) {

    }

    fun removeStabilizeListener(listener: StabilizeListener) {

    }

    /**
     * Defaults report stabilization as unsupported when setting it, and as disabled with no error
     * when queried.
     */
    fun enableGimbalStabilize(enable: Boolean, result: CompletionCallback<HEQError>){
        result.onError(PropertyNotSupport())
    }

    fun gimbalStabilizeIsEnable(result: CompletionResultCallback<Boolean, HEQError>){
        result.onData(false,null)
    }

    interface StabilizeListener {

        fun isStabilize(enable: Boolean)

    }
}
