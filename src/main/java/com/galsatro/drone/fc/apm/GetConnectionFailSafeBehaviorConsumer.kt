/*
 * Maps a numeric parameter to a ConnectionFailSafeBehavior and reports it; unlike the float
 * getters here, it caches nothing in shared settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.ConnectionFailSafeBehavior
import com.galsatro.drone.fc.mavlink.NumberUtils
import io.reactivex.rxjava3.functions.Consumer

internal class GetConnectionFailSafeBehaviorConsumer(
    private val result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>
) : Consumer<Number> {
    override fun accept(t: Number) {
        val value = NumberUtils.floatToInt(t.toFloat())
        // GO_HOME is the default, so every code except 1, such as 3, 0 or 2, yields GO_HOME; only
        // 1 yields LANDING.
        var behavior: ConnectionFailSafeBehavior = ConnectionFailSafeBehavior.GO_HOME
        when (value) {
            1 -> behavior = ConnectionFailSafeBehavior.LANDING
            3 -> behavior = ConnectionFailSafeBehavior.GO_HOME
        }
        result.onData(behavior, null)
    }
}
