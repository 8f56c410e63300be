/*
 * Adapts an Rx numeric stream to a float callback; a null callback ignores values.
 */
package com.galsatro.drone.fc.apm

import io.reactivex.rxjava3.functions.Consumer

internal class ReadParamConsumer(
    private val onValue: ((Float) -> Unit)?
) : Consumer<Number> {
    override fun accept(t: Number) {
        onValue?.invoke(t.toFloat())
    }
}
