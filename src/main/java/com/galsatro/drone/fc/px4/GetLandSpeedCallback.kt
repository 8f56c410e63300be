/*
 * Reports the fetched float land speed unchanged, then caches it as landSpeed; during the callback
 * settingParam still has the old value.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetLandSpeedCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        result.onData(it, null)
        MavlinkPropertyManager.getFlightData().settingParam.landSpeed = it

    }
}
