/*
 * Forwards an Rx numeric result to a result callback as an Int, with no error.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

internal class ActionWithResultDataConsumer(
    private val result: CompletionResultCallback<Int, HEQError>
) : Consumer<Number> {
    override fun accept(t: Number) {
        // toInt truncates toward zero, so 2.9 becomes 2.
        result.onData(t.toInt(), null)
    }
}
