/*
 * Reports every Rx failure of a string request as a TimeOutError, discarding the original
 * throwable.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

internal class VersionErrorConsumer(
    private val result: CompletionResultCallback<String, HEQError>
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        result.onError(TimeOutError())
    }
}
