/*
 * RxJava error handler that reports any Throwable as a TimeOutError to the optional callback,
 * dropping the original; a null callback does nothing.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.functions.Consumer

class ActionErrorConsumer(private val result: CompletionCallback<HEQError>?) : Consumer<Throwable> {


    override fun accept(it: Throwable) {
        result?.onError(TimeOutError())
    }


}
