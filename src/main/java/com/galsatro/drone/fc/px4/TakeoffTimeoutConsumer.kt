/*
 * Adapts an RxJava error handler to a completion callback, replacing whatever Throwable arrives
 * with a TimeOutError.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

class TakeoffTimeoutConsumer(private val result: CompletionCallback<HEQError>): Consumer<Throwable> {

    override fun accept(it: Throwable) {
        result.onError(TimeOutError())
    }
}
