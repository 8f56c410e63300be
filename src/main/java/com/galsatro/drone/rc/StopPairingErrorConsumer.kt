/*
 * Reports a failed stop-pairing stream to onError as a PairingStatus with status code -1 and the
 * throwable's message, empty when null.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionCallback
import io.reactivex.rxjava3.functions.Consumer

private class StopPairingErrorConsumer(private val result: CompletionCallback<PairingStatus>) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result.onError(
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
    }
}
