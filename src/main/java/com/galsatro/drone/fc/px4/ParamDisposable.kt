/*
 * Adapts an RxJava Consumer of a parameter value to a completion callback. Each accepted value
 * first goes to the optional onValue handler, such as one of the setters, and then result is told
 * the operation finished.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError

import io.reactivex.rxjava3.functions.Consumer

internal class ParamDisposable : Consumer<Float> {
    private val onValue: ((Float) -> Unit)?
    private val result: CompletionCallback<HEQError>

    constructor(onValue: ((Float) -> Unit)?, result: CompletionCallback<HEQError>) {
        this.onValue = onValue
        this.result = result
    }

    /**
     * The handler runs before the callback, so anything onValue stores is already in place when
     * result is called.
     */
    override fun accept(value: Float) {
        if (onValue != null) {
            onValue(value)
        }

        // A null error reports success.
        result.onError(null)
    }

}
