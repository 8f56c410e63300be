/*
 * Turns the on-screen display overlay on or off and reads its current state, reporting through
 * HEQError callbacks.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IOSDSettings {

    fun enableOSD(enable: Boolean, result: CompletionCallback<HEQError>)

    fun osdIsEnable(result: CompletionResultCallback<Boolean, HEQError>)

}
