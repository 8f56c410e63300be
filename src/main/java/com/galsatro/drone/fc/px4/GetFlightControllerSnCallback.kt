/*
 * Converts a fetched float to an Int serial via NumberUtils.floatToInt, logs the raw float, caches
 * the Int as fcsn, then reports it.
 */
package com.galsatro.drone.fc.px4

import android.util.Log
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetFlightControllerSnCallback(private val result: CompletionResultCallback<Int, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        val flightControllerSN = NumberUtils.floatToInt(it)
        Log.e("TAG", "getFlightControllerSN: $it")
        // Caching before reporting lets the callback read the new fcsn from settingParam.
        MavlinkPropertyManager.getFlightData().settingParam.fcsn = flightControllerSN
        result.onData(flightControllerSN, null)
    }
}
