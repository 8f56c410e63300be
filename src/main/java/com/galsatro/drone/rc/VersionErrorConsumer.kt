/*
 * Reports a failed version read to onError as a PairingStatus with status code -1, using the
 * throwable's message or an empty string when it is null.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

private class VersionErrorConsumer(private val result: CompletionResultCallback<String, HEQError>) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result.onError(
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
    }
}
