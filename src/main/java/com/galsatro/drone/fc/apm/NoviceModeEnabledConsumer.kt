/*
 * Reports a boolean read from a numeric value; only a value equal to 1 counts as true, and nothing
 * is cached.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

internal class NoviceModeEnabledConsumer(
    private val result: CompletionResultCallback<Boolean, HEQError>
) : Consumer<Number> {
    override fun accept(t: Number) {
        result.onData(t.toFloat() == 1f, null)
    }
}
