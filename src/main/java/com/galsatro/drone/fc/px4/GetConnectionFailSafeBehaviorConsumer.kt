/*
 * RxJava consumer that maps a fetched float parameter code to a ConnectionFailSafeBehavior and
 * passes it to the callback; it writes no shared flight settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.ConnectionFailSafeBehavior
import com.galsatro.drone.fc.mavlink.NumberUtils
import io.reactivex.rxjava3.functions.Consumer

class GetConnectionFailSafeBehaviorConsumer(private val result: CompletionResultCallback<ConnectionFailSafeBehavior, HEQError>) :
    Consumer<Float> {
    override fun accept(it: Float) {

        val behavior = NumberUtils.floatToInt(it).let { code ->
            when (code) {
                3 -> ConnectionFailSafeBehavior.GO_HOME
                1 -> ConnectionFailSafeBehavior.LANDING
                else -> ConnectionFailSafeBehavior.GO_HOME
            }
        }
        result.onData(behavior, null)
    }
}
