/*
 * Passes each emitted version string unchanged to onData with a null error, so a successful read
 * never carries an error object.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

private class VersionConsumer(private val result: CompletionResultCallback<String, HEQError>) : Consumer<String> {
    override fun accept(it: String) {
        result.onData(it, null)
    }
}
