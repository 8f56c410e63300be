/*
 * RxJava error handler for Int-result actions: any Throwable, whatever its type, is reported to
 * the non-null callback as a TimeOutError.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

class ActionWithResultErrorConsumer(private val result: CompletionResultCallback<Int, HEQError>) :
    Consumer<Throwable> {
    override fun accept(it: Throwable) {
        result.onError(TimeOutError())
    }
}
