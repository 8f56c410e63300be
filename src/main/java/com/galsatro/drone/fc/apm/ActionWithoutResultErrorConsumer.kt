/*
 * Maps every Rx throwable to a TimeOutError on a completion callback that may be null.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

internal class ActionWithoutResultErrorConsumer(
    private val result: CompletionCallback<HEQError>?
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Nothing happens when no callback was given.
        result?.onError(TimeOutError())
    }
}
