/*
 * RxJava error consumer for a version request that reports a TimeOutError to the caller for any
 * Throwable and does not pass on the original error.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

internal class VersionErrorConsumer(private val result: CompletionResultCallback<String, HEQError>) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        result.onError(TimeOutError())
    }
}
