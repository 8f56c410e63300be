/*
 * RxJava consumer that reports true to the caller only when the read value equals exactly 1, and
 * false for any other value.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

internal class NoviceModeEnabledConsumer(private val result: CompletionResultCallback<Boolean, HEQError>) :
    Consumer<Float> {
    override fun accept(value: Float) {
        result.onData(value == 1f, null)
    }
}
