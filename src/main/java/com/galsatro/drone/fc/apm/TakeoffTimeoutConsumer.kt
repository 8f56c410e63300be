/*
 * Reports any error that reaches this consumer to the callback as a TimeOutError. The original
 * Throwable and its type are discarded.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

internal class TakeoffTimeoutConsumer(private val result: CompletionCallback<HEQError>) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        result.onError(TimeOutError())
    }
}
