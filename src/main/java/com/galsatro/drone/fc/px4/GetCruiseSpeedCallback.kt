/*
 * Reports a fetched float cruise speed as an Int, then caches the same Int in the shared flight
 * settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetCruiseSpeedCallback(private val result: CompletionResultCallback<Int, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {

        // toInt truncates toward zero, so 12.9f becomes 12.
        result.onData(it.toInt(), null)
        MavlinkPropertyManager.getFlightData().settingParam.cruiseSpeed = it.toInt()
    }
}
