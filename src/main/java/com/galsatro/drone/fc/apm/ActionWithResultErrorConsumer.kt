/*
 * Reports every Rx failure on a required result callback as a TimeOutError, discarding the
 * original throwable's type and message.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

internal class ActionWithResultErrorConsumer(
    private val result: CompletionResultCallback<Int, HEQError>
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        result.onError(TimeOutError())
    }

}
