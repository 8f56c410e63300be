/*
 * Adapts an optional float callback to an RxJava Consumer, and a null callback means each value is
 * ignored.
 */
package com.galsatro.drone.fc.px4

import io.reactivex.rxjava3.functions.Consumer

internal class ReadParamConsumer(private val onValue: ((Float) -> Unit)?) : Consumer<Float> {
    override fun accept(value: Float) {
        onValue?.invoke(value)
    }
}
