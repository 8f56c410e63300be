/*
 * Passes each number from an Rx stream to a completion callback as an Int with a null error;
 * nothing is cached and nothing else runs.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

internal class RotorCruiseSpeedConsumer(
    private val result: CompletionResultCallback<Int, HEQError>
) : Consumer<Number> {
    override fun accept(t: Number) {
        // Goes through Float first, so fractions truncate: 5.8 reports 5.
        result.onData(t.toFloat().toInt(), null)
    }
}
