/*
 * RxJava success handler that forwards each emitted Int unchanged to the result callback's onData
 * with a null error.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

class ActionWithResultDataConsumer(private val result: CompletionResultCallback<Int, HEQError>) :
    Consumer<Int> {

    override fun accept(it: Int) {
        result.onData(it, null)
    }
}
