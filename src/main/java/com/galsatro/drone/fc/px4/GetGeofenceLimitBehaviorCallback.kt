/*
 * Maps a fetched float parameter code to a GeofenceLimitBehavior, logs it, reports it, then caches
 * it as gfAction in shared flight settings.
 */
package com.galsatro.drone.fc.px4

import android.util.Log
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetGeofenceLimitBehaviorCallback(private val result: CompletionResultCallback<GeofenceLimitBehavior, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        val behavior = NumberUtils.floatToInt(it).let { code ->
            when (code) {
                1 -> GeofenceLimitBehavior.WARNING
                3 -> GeofenceLimitBehavior.GO_HOME
                else -> GeofenceLimitBehavior.GO_HOME
            }
        }
        // Logs the chosen behavior next to the raw float and its converted code, so a mapping can
        // be checked against the input.
        Log.e("TAG", "getGeofenceLimitBehavior: $behavior $it ${NumberUtils.floatToInt(it)}")
        result.onData(behavior, null)
        MavlinkPropertyManager.getFlightData().settingParam.gfAction = behavior
    }
}
