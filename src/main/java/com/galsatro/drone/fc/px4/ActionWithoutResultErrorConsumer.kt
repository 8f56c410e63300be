/*
 * RxJava error handler for actions without result data: any Throwable becomes a TimeOutError on
 * the optional callback, and a null callback skips reporting.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

class ActionWithoutResultErrorConsumer(private val result: CompletionCallback<HEQError>?) :
    Consumer<Throwable> {

    override fun accept(it: Throwable) {
        result?.onError(TimeOutError())
    }
}
